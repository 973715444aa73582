/*
 * Runs on the UI thread once the state listener reports Connected: the progress bar and progress
 * text are hidden and the status line shows that the connection to the chosen device succeeded.
 */
package com.rentera.rad.connect;

import android.view.View;

class ConnectedUiRunnable implements Runnable {
    final DeviceStateListener listener;

    ConnectedUiRunnable(DeviceStateListener connectionStateListener) {

        listener = connectionStateListener;
    }

    public void run() {
        listener.fragment.progressBar.setVisibility(View.GONE);
        listener.fragment.connectionStatusView.setText(listener.fragment.getCurrentDeviceName() +
                "> Connection to device: " + listener.fragment.deviceName +
                " OK");
        listener.fragment.progressTextView.setVisibility(View.GONE);
    }
}
