/*
 * Callback interface whose single method, onStable, takes no arguments.
 */
package com.rentera.radrt.smartsocket.tool;

public interface StableListener {
    void onStable();

}
