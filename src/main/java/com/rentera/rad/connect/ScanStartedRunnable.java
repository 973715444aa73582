/*
 * Puts the screen into its scanning state on the UI thread: the status line says it is scanning,
 * and the progress bar and progress text become visible.
 */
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
        fragment.connectionStatusView.setText(fragment.getCurrentDeviceName() + "> scanning..");
        fragment.progressBar.setVisibility(View.VISIBLE);
        // The progress text keeps whatever it last held; the finish and cancel runnables clear it
        // to empty.
        fragment.progressTextView.setVisibility(View.VISIBLE);
    }
}
