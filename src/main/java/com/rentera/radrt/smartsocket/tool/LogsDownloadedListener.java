package com.rentera.radrt.smartsocket.tool;

/**
 * Told when a log download has finished.
 */
public interface LogsDownloadedListener {
    void onLogsDownloaded();
}
