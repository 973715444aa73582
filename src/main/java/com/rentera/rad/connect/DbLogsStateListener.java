/*
 * Turns tool connection states into stored-logs screen updates. Connected stops the connect timer
 * and reports the serial. Failure and disconnect also stop the refresh timer and hide progress.
 * The connecting states only post a reconnect message.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.StateListener;

class DbLogsStateListener implements  StateListener{

    final StoredLogsFragment fragment;

    DbLogsStateListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(ConnectionState newState) {

        // Every handled state except the connecting ones cancels the connect timer. Other states,
        // such as Connected_Sleeping, are ignored.
        if (newState == ConnectionState.Connected) {
            fragment.stopConnectTimer();
            // The serial is read from the fragment's radDevice when the callback runs, so
            // radDevice must be non-null by then.
            String message = "Connection to device: " + fragment.radDevice.getSerialNum() + " OK";
            fragment.showStatus(message);
        }
        else if (newState == ConnectionState.Connection_Failed) {
            // Failure and disconnect also stop polling and disable the log controls.
            fragment.stopConnectTimer();
            fragment.stopRefreshTimer();
            fragment.hideProgress();
            fragment.showStatus(fragment.getString(R.string.message_connection_to_device_failed));
        }
        else if (newState == ConnectionState.Disconnected) {
            fragment.stopConnectTimer();
            fragment.stopRefreshTimer();
            fragment.hideProgress();
            String disconnectMessage = fragment.getString(R.string.message_not_connected_to_device);
            // Only the disconnect branch passes its text to showReconnectHintLog; the failure
            // branch just sets the status line.
            fragment.showReconnectHintLog(disconnectMessage);
            fragment.showStatus(disconnectMessage);
        }
        else if (newState == ConnectionState.Reconnecting || newState == ConnectionState.Connecting) {
            // Connecting and Reconnecting share one message and touch no timers or progress, so a
            // running connect timer keeps going.
            fragment.showLogStatus(fragment.getString(R.string.message_reconnecting_to_device));
            fragment.showStatus(fragment.getString(R.string.message_reconnecting_to_device));

        }
    }
}
