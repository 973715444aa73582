/*
 * Shows the Reconnecting state when the state listener reports it: the progress bar appears with a
 * reconnecting message, and the status line names the device being reconnected.
 */
package com.rentera.rad.connect;

import android.view.View;

class ReconnectingUiRunnable implements Runnable
{
    final DeviceStateListener listener;
    ReconnectingUiRunnable(DeviceStateListener connectionStateListener) {
        listener = connectionStateListener;
    }
    public void run()
    {
        listener.fragment.progressBar.setVisibility(View.VISIBLE);
        listener.fragment.progressTextView.setText("Reconnecting...");
        listener.fragment.connectionStatusView.setText(listener.fragment.getCurrentDeviceName() +
                "> Reconnecting to device: " + listener.fragment.deviceName);
    }
}
