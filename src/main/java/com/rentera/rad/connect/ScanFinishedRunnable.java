/*
 * Resets the scan controls once discovery ends and prompts the user for the next step, based on
 * whether any device was found.
 */
package com.rentera.rad.connect;

import android.view.View;

class ScanFinishedRunnable implements Runnable {
    final ScanFinishedCallback callback;

    ScanFinishedRunnable(ScanFinishedCallback scanCallback) {

        callback = scanCallback;
    }

    public void run() {
        // The label is read through getActivity, so this relies on the fragment still being
        // attached when the posted runnable runs.
        callback.fragment.scanButton.setText(callback.fragment.getActivity().
                getString(R.string.Connect_ScanForBTDevices));
        callback.fragment.progressBar.setVisibility(View.GONE);
        callback.fragment.progressTextView.setText("");
        callback.fragment.progressTextView.setVisibility(View.GONE);
        // With at least one device listed, the prompt asks for a selection; with an empty list, it
        // asks for another scan.
        if (callback.fragment.adapter.getItems().size() > 0) {
            callback.fragment.connectionStatusView.setText(callback.fragment.getCurrentDeviceName() +
                    "> select device from list");
        } else {
            callback.fragment.connectionStatusView.setText(callback.fragment.getCurrentDeviceName() +
                    "> press scan..");
        }
    }
}
