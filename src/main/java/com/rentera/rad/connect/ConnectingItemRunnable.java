/*
 * Updates the UI right after a list tap starts a connection: the status line names the device, the
 * progress message is set and the progress bar appears.
 */
package com.rentera.rad.connect;

import android.view.View;

 class ConnectingItemRunnable implements Runnable {
    final DeviceItemClickListener listener;

    ConnectingItemRunnable(DeviceItemClickListener deviceItemClickListener) {
        listener = deviceItemClickListener;
    }

    public void run() {
        listener.fragment.connectionStatusView.setText(listener.fragment.getCurrentDeviceName() +
                "> connecting to device: " + listener.fragment.deviceName);
        // The button goes back to its scan label because the tap has already cancelled discovery.
        listener.fragment.scanButton.setText(R.string.Connect_ScanForBTDevices);
        listener.fragment.progressTextView.setText("Connecting to device.");
        listener.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
