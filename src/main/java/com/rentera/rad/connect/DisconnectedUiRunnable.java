package com.rentera.rad.connect;

import android.view.View;

class DisconnectedUiRunnable implements Runnable {
    final ConnectionStateListener2 listener;

    DisconnectedUiRunnable(ConnectionStateListener2 connectionStateListener) {

        listener = connectionStateListener;
    }

    /**
     * The message is emptied before it is hidden, so it is blank when next shown. The status line
     * does not name the device.
     */
    public void run() {
        listener.fragment.progressView.setVisibility(View.GONE);
        listener.fragment.statusText.setText(
                listener.fragment.logPrefix() +
                        "> disconnected from device");
        listener.fragment.messageText.setText("");
        listener.fragment.messageText.setVisibility(View.GONE);
    }
}
