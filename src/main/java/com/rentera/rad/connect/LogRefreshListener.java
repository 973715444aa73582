package com.rentera.rad.connect;

import java.util.ArrayList;

import com.rentera.radrt.smartsocket.tool.LogListListener;

/**
 * When the device sends its log list, shows a refreshing message in the log status; the list
 * itself is not read.
 */
class LogRefreshListener implements LogListListener {
    final StoredLogsFragment fragment;

    LogRefreshListener(StoredLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogListReceived(ArrayList logList) {
        fragment.showLogStatus("Refreshing logs..");
    }
}
