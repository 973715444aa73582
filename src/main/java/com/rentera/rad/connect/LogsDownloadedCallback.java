/*
 * Shows the final log count once the download finishes; the count is read from the manager's log
 * collection, not passed in.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;

class LogsDownloadedCallback implements LogsDownloadedListener {
    final ConnectFragment fragment;

    LogsDownloadedCallback(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    @Override
    public void onLogsDownloaded() {
        String msg = "Completed Logs Download: " +
                Integer.toString(fragment.radrt.getLogs().size()) + " logs";
        fragment.toastEnabled = true;
        fragment.showStatus(msg);
    }
}
