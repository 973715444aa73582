/*
 * Restores the idle scan screen when a scan is cancelled: the button shows its scan label again,
 * the status says the scan was cancelled, and the progress indicators are hidden and cleared.
 */
package com.rentera.rad.connect;

import android.view.View;

class ScanCancelledRunnable implements Runnable {
    final ConnectFragment fragment;
    ScanCancelledRunnable(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    public void run(){
        fragment.scanButton.setText(fragment.getString(R.string.Connect_ScanForBTDevices));
        fragment.connectionStatusView.setText(fragment.getCurrentDeviceName() + "> scan cancelled");
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressTextView.setText("");
        fragment.progressTextView.setVisibility(View.GONE);}
}
