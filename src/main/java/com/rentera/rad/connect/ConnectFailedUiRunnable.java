/*
 * Resets the connection widgets after a failed connection: the progress bar and progress text are
 * hidden and the status line reports the failure for the chosen device name.
 */
package com.rentera.rad.connect;

import android.view.View;

class ConnectFailedUiRunnable implements Runnable {
    final DeviceStateListener listener;

    ConnectFailedUiRunnable(DeviceStateListener connectionStateListener) {

        listener = connectionStateListener;
    }

    public void run() {
        listener.fragment.progressBar.setVisibility(View.GONE);
        listener.fragment.connectionStatusView.setText(
                listener.fragment.getCurrentDeviceName() +
                        "> Connection to device: " + listener.fragment.deviceName
                + " failed");
        // The text is cleared as well as hidden, so an old message does not come back when a later
        // scan makes the view visible again.
        listener.fragment.progressTextView.setText("");
        listener.fragment.progressTextView.setVisibility(View.GONE);
    }
}
