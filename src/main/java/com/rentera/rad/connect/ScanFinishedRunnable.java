package com.rentera.rad.connect;

import android.view.View;

class ScanFinishedRunnable implements Runnable {
    final ScanFinishedCallback callback;

    ScanFinishedRunnable(ScanFinishedCallback scanCallback) {

        callback = scanCallback;
    }

    /**
     * Restores the idle scan UI: resets the scan label, hides progress and message, and picks a
     * status hint.
     */
    public void run() {
        callback.fragment.scanLabel.setText(callback.fragment.getActivity().
                getString(R.string.Connect_ScanForBTDevices));
        callback.fragment.progressView.setVisibility(View.GONE);
        callback.fragment.messageText.setText("");
        callback.fragment.messageText.setVisibility(View.GONE);
        // A non-empty list means the user can now choose a device. Otherwise the hint asks for
        // another scan.
        if (callback.fragment.deviceList.getItems().size() > 0) {
            callback.fragment.statusText.setText(callback.fragment.logPrefix() +
                    "> select device from list");
        } else {
            callback.fragment.statusText.setText(callback.fragment.logPrefix() +
                    "> press scan..");
        }
    }
}
