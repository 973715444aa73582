package com.rentera.rad.connect;

import android.view.View;

/**
 * Updates the UI when a device scan starts.
 */
class ScanStartedRunnable implements Runnable {
    final ConnectFragment fragment;

    ScanStartedRunnable(ConnectFragment connectFragment) {
        fragment = connectFragment;
    }

    @Override
    public void run() {
        fragment.statusText.setText(fragment.logPrefix() + "> scanning..");
        fragment.progressView.setVisibility(View.VISIBLE);
        fragment.messageText.setVisibility(View.VISIBLE);
    }
}
