package com.rentera.rad.connect;

import android.view.View;

/**
 * Reverses what ScanStartedRunnable shows. The message is emptied as well as hidden, so old text
 * is gone when it is next shown.
 */
class ScanCancelledRunnable implements Runnable {
    final ConnectFragment fragment;
    ScanCancelledRunnable(ConnectFragment connectFragment) {

        fragment = connectFragment;
    }

    public void run(){
        fragment.statusText.setText(fragment.logPrefix() + "> scan cancelled");
        fragment.progressView.setVisibility(View.GONE);
        fragment.messageText.setText("");
        fragment.messageText.setVisibility(View.GONE);}
}
