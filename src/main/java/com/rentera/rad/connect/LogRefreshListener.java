package com.rentera.rad.connect;

import java.util.ArrayList;

import com.rentera.radrt.smartsocket.tool.LogListListener;

class LogRefreshListener implements LogListListener {
    final ConnectFragment fragment;

    LogRefreshListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The received list is ignored, and only a toast is shown.
     */
    @Override
    public void onLogListReceived(ArrayList logList) {
        fragment.showLogStatus("Refreshing logs..");
    }
}
