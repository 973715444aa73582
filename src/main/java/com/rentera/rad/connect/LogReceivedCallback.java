package com.rentera.rad.connect;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.radrt.smartsocket.tool.LogsDownloadedListener;

/**
 * Runs when the device has finished sending its logs: it saves them to the database under the
 * device serial and selects a log.
 */
class LogReceivedCallback implements LogsDownloadedListener {

    final StoredLogsFragment fragment;

    LogReceivedCallback(StoredLogsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onLogsDownloaded() {
        fragment.showStatus("Receiving tool logs..");
        // Logs are saved only when the device reports a serial number; with an empty serial the
        // download is dropped.
        if (!fragment.radDevice.getSerialNum().isEmpty()) {
            BoltLogCollection.saveLogs(fragment.getActivity().getApplicationContext(), fragment.radDevice.getSerialNum(), fragment.radDevice.getLogs());
            // The saved size becomes the new baseline for later log-size checks in
            // ToolResponseHandler.
            fragment.lastLogSize = fragment.radDevice.getLogSize();
            // Then selects log id 1.
            fragment.selectLog(1L);
        }

    }
}
