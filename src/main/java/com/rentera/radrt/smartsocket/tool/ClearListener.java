package com.rentera.radrt.smartsocket.tool;

/**
 * Told when the tool's address is cleared or changed.
 */
public interface ClearListener {
    void onClear();
}
