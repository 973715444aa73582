/*
 * Turns each connection-state change from the device manager into fragment updates. Connected,
 * Connected_Sleeping, Disconnected and Connection_Failed all stop the connect retries, while
 * Connecting and Reconnecting leave them running. For every state except Connected_Sleeping, the
 * text views are changed through a runnable posted to the UI thread, and only while the fragment
 * has an activity. toastEnabled decides whether the Disconnected hint and the failure toast
 * appear.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.StateListener;

class DeviceStateListener implements StateListener {
    final ConnectFragment fragment;
    DeviceStateListener (ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    @Override
    public void onStateChanged(ConnectionState state) {
        if (state == ConnectionState.Connected) {
            fragment.cancelRetries();
            // Reaching Connected turns toasts back on, in case a device switch left them off.
            if (!fragment.toastEnabled) {
                fragment.toastEnabled = true;
            }
            fragment.setDeviceListText("Connected to: " + fragment.deviceName);
            fragment.showStatus("Connected to device: " + fragment.deviceName);

            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ConnectedUiRunnable(this));
            }
        }else if (state == ConnectionState.Connected_Sleeping) {
            // A sleeping connection only stops the retries; the screen is left as it is.
            fragment.cancelRetries();
        }
        else if (state == ConnectionState.Disconnected) {
            fragment.cancelRetries();
            // Setting listIndex to -1 lets the next list tap connect at once, without the switch
            // dialog.
            fragment.listIndex = -1;
            // Code that disconnects on purpose turns toastEnabled off first, so only an unexpected
            // drop shows this hint.
            if (fragment.toastEnabled) {
                fragment.showSleepHint(fragment.getString(R.string.message_not_connected_to_device));
            }
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new DisconnectedUiRunnable(this));
            }
        }
        else if (state == ConnectionState.Connection_Failed) {
            fragment.cancelRetries();
            fragment.listIndex = -1;
            // The failed link is closed before the list text and the UI are updated.
            fragment.closeConnection();
            fragment.setDeviceListText("Not Connected");
            if (fragment.toastEnabled) {
                fragment.showToast(fragment.getString(R.string.message_connection_to_device_failed));
            }
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ConnectFailedUiRunnable(this));
            }
        }
        else if (state == ConnectionState.Connecting) {
            fragment.showToast(fragment.getString(R.string.message_connecting_to_device));
            fragment.setDeviceListText("Connecting to: " + fragment.deviceName);
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ConnectingUiRunnable(this));
            }
        }
        else if (state == ConnectionState.Reconnecting) {
            fragment.showToast(fragment.getString(R.string.message_reconnecting_to_device));
            fragment.setDeviceListText("Reconnecting to: " + fragment.deviceName);
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ReconnectingUiRunnable(this));
            }
        }
    }
}
