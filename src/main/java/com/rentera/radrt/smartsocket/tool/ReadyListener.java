package com.rentera.radrt.smartsocket.tool;

/**
 * Called once every CommsType value is marked available.
 */
public interface ReadyListener {
    void onReady();
}
