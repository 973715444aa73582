/*
 * Turns each device connection state change into status text, a toast or both for
 * StoredJobsFragment. The connected, failed and disconnected states first stop any log size
 * polling, while the connecting and reconnecting states only report. Any other state, such as
 * Connected_Sleeping, leaves the fragment untouched.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.StateListener;

class ConnectionStateCallback implements StateListener
{
    final StoredJobsFragment fragment;

    ConnectionStateCallback( StoredJobsFragment fragment )
    {
        this.fragment = fragment;
    }
    @Override
    public void onStateChanged(ConnectionState state)
    {
        if (state == ConnectionState.Connected)
        {
            // stop polling if that is currently in progress
            fragment.stopLogSizePolling();
            // The serial number is read when the callback fires, so it is whatever the device
            // reports at that moment.
            String text = "Connection to device: " + fragment.device.getSerialNum() + " OK";
            fragment.showStatusText(text);
        }
        else  if (state == ConnectionState.Connection_Failed)
        {
            // stop polling if that is currently in progress
            fragment.stopLogSizePolling();
            String text = fragment.getString( R.string.message_connection_to_device_failed );
            fragment.showStatusText( text );
        }
        else if (state == ConnectionState.Disconnected)
        {
            // stop polling if that is currently in progress
            fragment.stopLogSizePolling();
            String text = fragment.getString(R.string.message_not_connected_to_device );
            // showDisconnectedStatus adds reconnect hints to its own copy of the text and shows
            // them as a toast, while the status view gets only the plain message.
            fragment.showDisconnectedStatus(text);
            fragment.showStatusText( text );
        }
        else if ((state == ConnectionState.Reconnecting) || (state == ConnectionState.Connecting ))
        {
            String text = fragment.getString(R.string.message_reconnecting_to_device);
            fragment.showToast(text);
            fragment.showStatusText(text);
        }
    }
}
