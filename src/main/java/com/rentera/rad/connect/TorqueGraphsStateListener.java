/*
 * Turns link state changes into fragment status updates; any other state is ignored. Connected
 * states close the connecting dialog, call onConnected and log success with the device name. A
 * failed connection or a disconnect closes the dialog and logs both a hint and a status message.
 * Connecting and reconnecting only set and log a reconnecting message.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.StateListener;

class TorqueGraphsStateListener implements StateListener {
    final com.rentera.rad.connect.TorqueGraphsFragment fragment;

    TorqueGraphsStateListener(com.rentera.rad.connect.TorqueGraphsFragment f) {
        fragment = f;
    }

    @Override
    public void onStateChanged(ConnectionState state) {

        // Connected_Sleeping counts as connected, so onConnected runs for it too.
        if ((state == ConnectionState.Connected) || (state == ConnectionState.Connected_Sleeping)) {

            if(null != fragment.connectingDialog && fragment.connectingDialog.isShowing()) {
                fragment.connectingDialog.dismiss();
            }
            fragment.onConnected();
            String text = "Connection to " + fragment.getDeviceName() + " OK";
            fragment.logStatusMessage(text);
        }
        else if(state == ConnectionState.Connection_Failed) {
            if(null != fragment.connectingDialog && fragment.connectingDialog.isShowing()) {
                fragment.connectingDialog.dismiss();

            }
            fragment.logConnectHint(fragment.getString(R.string.message_connection_to_device_failed));
            fragment.logStatusMessage(fragment.getString(R.string.message_connection_to_device_failed));
        }
        else if(state == ConnectionState.Disconnected) {
            if(null != fragment.connectingDialog && fragment.connectingDialog.isShowing()) {
                fragment.connectingDialog.dismiss();

            }
            fragment.logConnectHint(fragment.getString(R.string.message_not_connected_to_device));
            fragment.logStatusMessage(fragment.getString(R.string.message_not_connected_to_device));
        }
        else if ((state == ConnectionState.Reconnecting) || (state == ConnectionState.Connecting)){
            fragment.setStatusMessage(fragment.getString(R.string.message_reconnecting_to_device));
            fragment.logStatusMessage(fragment.getString(R.string.message_reconnecting_to_device));
        }
    }
}
