package com.rentera.rad.connect;

import android.view.View;

class ReconnectingUiRunnable implements Runnable
{
    final ConnectionStateListener2 listener;
    ReconnectingUiRunnable(ConnectionStateListener2 connectionStateListener) {
        listener = connectionStateListener;
    }
    /**
     * Same as ConnectingUiRunnable with reconnect wording. Message visibility is also left
     * unchanged.
     */
    public void run()
    {
        listener.fragment.progressView.setVisibility(View.VISIBLE);
        listener.fragment.messageText.setText("Reconnecting...");
        listener.fragment.statusText.setText(listener.fragment.logPrefix() +
                "> Reconnecting to device: " + listener.fragment.deviceName);
    }
}
