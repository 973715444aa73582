/*
 * Drives the connect timer for the stored-logs screen: each tick bumps the attempt count and shows
 * progress, and one tick past the limit it either gives up or reports the device as connected.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

class ConnectRetryCallback implements ConnectAttemptListener{
    final StoredLogsFragment fragment;

    ConnectRetryCallback(StoredLogsFragment fragment){

        this.fragment = fragment;
    }

    @Override
    public void onTick() {
        String deviceSerial = fragment.getDeviceName();
        // With a limit of 5, ticks at counts 0 to 5 raise the count to 1 through 6 and show "#
        // <1>" up to "# <6>".
        if (fragment.connectAttempts <= fragment.maxConnectionAttempts) {
            fragment.connectAttempts++;
            // An empty device name falls back to the generic connecting message from resources.
            String msgSuffix = deviceSerial.isEmpty() ? fragment.getString(R.string.message_connecting_to_device) : "Connecting to " + deviceSerial;
            fragment.showStatus(msgSuffix + " # <" + Integer.toString(fragment.connectAttempts) + ">");
        } else if (fragment.connectAttempts == (fragment.maxConnectionAttempts + 1)) {
            // Both Connected and Connected_Sleeping count as success; any other state disconnects
            // and shows the reconnect hint.
            if ((fragment.radDevice.getState() != ConnectionState.Connected && fragment.radDevice.getState() != ConnectionState.Connected_Sleeping)) {
                fragment.disconnectTool();
                fragment.showReconnectHint(fragment.getString(R.string.message_device_not_connecting));
                fragment.showStatus("Connection to " + deviceSerial + " failed after <" + Integer.toString(fragment.connectAttempts) + "> tries");
            } else {
                fragment.showStatus(fragment.getString(R.string.message_device_is_connected));
            }

        }
        // Only past max + 1, which the count never passes, so the messages above stay.
        if (fragment.connectAttempts > fragment.maxConnectionAttempts + 1) {
            String msgSuffix = "Connecting to: " + deviceSerial;
            fragment.showStatus(msgSuffix + " # <+ " + Integer.toString(fragment.connectAttempts) + ">");
        }

    }
}
