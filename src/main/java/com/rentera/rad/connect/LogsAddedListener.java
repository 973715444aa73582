/*
 * Reports how many logs a received list holds, shown as a status message while those logs are
 * added.
 */
package com.rentera.rad.connect;

import java.util.ArrayList;

import com.rentera.radrt.smartsocket.tool.LogListListener;

class LogsAddedListener implements LogListListener{
    final ConnectFragment fragment;

    LogsAddedListener(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    @Override
    public void onLogListReceived(ArrayList arrayListLogs) {
        // It holds the fragment's shared lock while it runs, and does nothing if the adapter has
        // not been set yet.
        synchronized (fragment.lock) {
            String msg;
            if (fragment.adapter != null) {
                msg = "Adding " + Integer.toString(arrayListLogs.size()) +
                        " logs. Please wait..";
                fragment.toastEnabled = true;
                fragment.showStatus(msg);
            }
        }
    }
}
