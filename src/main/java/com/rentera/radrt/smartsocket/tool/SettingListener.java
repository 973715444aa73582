/*
 * Callback interface whose single method, onSettingApplied, takes no arguments.
 */
package com.rentera.radrt.smartsocket.tool;

public interface SettingListener {
    void onSettingApplied();

}
