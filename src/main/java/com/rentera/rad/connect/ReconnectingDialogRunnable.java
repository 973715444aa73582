/*
 * Updates the UI once the delayed device switch in ReconnectDialogClickListener starts connecting:
 * the status line names the new device, the scan button shows its scan label again, and the
 * progress bar and its message appear.
 */
package com.rentera.rad.connect;

import android.view.View;

 class ReconnectingDialogRunnable implements Runnable {
    final ReconnectDialogClickListener clickListener;

    ReconnectingDialogRunnable(ReconnectDialogClickListener reconnectDialogClickListener) {
        clickListener = reconnectDialogClickListener;
    }

    public void run() {
        // deviceName already holds the new device here, because the switch sets it before posting
        // this runnable.
        clickListener.listener.fragment.
                connectionStatusView.setText(clickListener.listener.fragment.getCurrentDeviceName() +
                "> connecting to device: " + clickListener.listener.fragment.deviceName);
        clickListener.listener.fragment.
                scanButton.setText(R.string.Connect_ScanForBTDevices);
        clickListener.listener.fragment.progressTextView.setText("Connecting to device.");
        clickListener.listener.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
