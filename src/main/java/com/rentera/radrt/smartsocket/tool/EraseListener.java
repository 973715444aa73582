package com.rentera.radrt.smartsocket.tool;

/**
 * Told when the tool's state is wiped (reset), e.g. to clear graphs.
 */
public interface EraseListener {
    void onErase();
}
