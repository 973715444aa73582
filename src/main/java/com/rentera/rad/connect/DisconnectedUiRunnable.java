/*
 * Resets the connection widgets on the UI thread after a disconnect: the progress bar and progress
 * text are hidden, and the status line says the device was disconnected.
 */
package com.rentera.rad.connect;

import android.view.View;

class DisconnectedUiRunnable implements Runnable {
    final DeviceStateListener listener;

    DisconnectedUiRunnable(DeviceStateListener connectionStateListener) {

        listener = connectionStateListener;
    }

    public void run() {
        listener.fragment.progressBar.setVisibility(View.GONE);
        listener.fragment.connectionStatusView.setText(
                listener.fragment.getCurrentDeviceName() +
                        "> disconnected from device");
        listener.fragment.progressTextView.setText("");
        listener.fragment.progressTextView.setVisibility(View.GONE);
    }
}
