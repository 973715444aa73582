/*
 * Shows the Connecting state when the state listener reports it: the progress bar appears with a
 * short progress message, and the status line names the device being connected.
 */
package com.rentera.rad.connect;

import android.view.View;

class ConnectingUiRunnable implements Runnable {
    final DeviceStateListener listener;

    ConnectingUiRunnable(DeviceStateListener connectionStateListener) {

        listener = connectionStateListener;
    }

    public void run() {
        listener.fragment.progressBar.setVisibility(View.VISIBLE);
        listener.fragment.progressTextView.setText("Connecting...");
        listener.fragment.connectionStatusView.setText(
                listener.fragment.getCurrentDeviceName() +
                        "> connecting to device: " +
                        listener.fragment.deviceName);
    }
}
