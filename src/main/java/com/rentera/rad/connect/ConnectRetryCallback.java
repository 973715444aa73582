package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.timer.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

class ConnectRetryCallback implements ConnectAttemptListener{
    final ConnectFragment fragment;

    ConnectRetryCallback(ConnectFragment fragment){

        this.fragment = fragment;
    }

    @Override
    public void onAttempt() {
        String deviceSerial = fragment.getStatusPrefix();
        // Counts up to maxConnectAttempts + 1. Example: with max 3, starting from 0, the messages
        // run #1 to #4 and the count then stays at 4.
        if (fragment.connectAttempts <= fragment.maxConnectAttempts) {
            fragment.connectAttempts++;
            String msgSuffix = deviceSerial == "" ? fragment.getString(R.string.message_connecting_to_device) : "Connecting to " + deviceSerial;
            fragment.postStatus(msgSuffix + " # <" + Integer.toString(fragment.connectAttempts) + ">");
        } else if (fragment.connectAttempts == (fragment.maxConnectAttempts + 1)) {
            if ((fragment.tool.getState() != ConnectionState.Connected && fragment.tool.getState() != ConnectionState.Connected_Sleeping)) {
                fragment.stopConnectWait();
                fragment.showErrorMessage(fragment.getString(R.string.message_device_not_connecting));
                fragment.postStatus("Connection to " + deviceSerial + " failed after <" + Integer.toString(fragment.connectAttempts) + "> tries");
            } else {
                fragment.postStatus(fragment.getString(R.string.message_device_is_connected));
            }

        }
        // Runs on the same tick as the branches above, so once the count passes the maximum this
        // message replaces theirs.
        if (fragment.connectAttempts > fragment.maxConnectAttempts) {
            String msgSuffix = "Connecting to: " + deviceSerial;
            fragment.postStatus(msgSuffix + " # <+ " + Integer.toString(fragment.connectAttempts) + ">");
        }

    }
}
