package com.rentera.rad.connect;

import android.view.View;

class ConnectingUiRunnable implements Runnable {
    final ConnectionStateListener2 listener;

    ConnectingUiRunnable(ConnectionStateListener2 connectionStateListener) {

        listener = connectionStateListener;
    }

    /**
     * Shows progress and fixed message text. Message visibility is left unchanged, so the message
     * view must already be visible to be seen.
     */
    public void run() {
        listener.fragment.progressView.setVisibility(View.VISIBLE);
        listener.fragment.messageText.setText("Connecting...");
        listener.fragment.statusText.setText(
                listener.fragment.logPrefix() +
                        "> connecting to device: " +
                        listener.fragment.deviceName);
    }
}
