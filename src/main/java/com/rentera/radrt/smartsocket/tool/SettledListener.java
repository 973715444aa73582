/*
 * Callback interface whose single method, onSettled, takes no arguments.
 */
package com.rentera.radrt.smartsocket.tool;

public interface SettledListener {
    void onSettled();

}
