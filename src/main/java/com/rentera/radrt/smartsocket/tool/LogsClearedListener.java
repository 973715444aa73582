package com.rentera.radrt.smartsocket.tool;

/**
 * Told when the downloaded logs are cleared.
 */
public interface LogsClearedListener {
    void onLogsCleared();
}
