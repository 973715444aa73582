package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.VoidListenerC;

class LogsDownloadedCallback implements VoidListenerC {
    final ConnectFragment fragment;

    LogsDownloadedCallback(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    @Override
    public void onEventC() {
        // The count comes from radrt when the download completes, not from any earlier log list.
        String msg = "Completed Logs Download: " +
                Integer.toString(fragment.radrt.getLogs().size()) + " logs";
        fragment.toastEnabled = true;
        fragment.showStatus(msg);
    }
}
