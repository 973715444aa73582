package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.StateListener;

class ConnectionStateListener implements  StateListener{

    final ConnectFragment fragment;

    ConnectionStateListener(ConnectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(ConnectionState newState) {

        // Every handled state except the connecting ones cancels the connect timer. Other states,
        // such as Connected_Sleeping, are ignored.
        if (newState == ConnectionState.Connected) {
            fragment.cancelConnectTimer();
            String message = "Connection to device: " + fragment.tool.getToolSerial() + " OK";
            fragment.postStatus(message);
        }
        else if (newState == ConnectionState.Connection_Failed) {
            // Failure and disconnect also stop polling and disable the log controls.
            fragment.cancelConnectTimer();
            fragment.stopPolling();
            fragment.disableLogControls();
            fragment.postStatus(fragment.getString(R.string.message_connection_to_device_failed));
        }
        else if (newState == ConnectionState.Disconnected) {
            fragment.cancelConnectTimer();
            fragment.stopPolling();
            fragment.disableLogControls();
            String disconnectMessage = fragment.getString(R.string.message_not_connected_to_device);
            fragment.showDisconnectedMessage(disconnectMessage);
            fragment.postStatus(disconnectMessage);
        }
        else if (newState == ConnectionState.Reconnecting || newState == ConnectionState.Connecting) {
            fragment.showToast(fragment.getString(R.string.message_reconnecting_to_device));
            fragment.postStatus(fragment.getString(R.string.message_reconnecting_to_device));

        }
    }
}
