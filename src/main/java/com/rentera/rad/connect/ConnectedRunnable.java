package com.rentera.rad.connect;

import android.view.View;

import com.rentera.radrt.smartsocket.tool.MessageType;

/**
 * When the serial has been read and the tool has been connected.
 */
class ConnectedRunnable implements Runnable {
    final DeviceResponseListener listener;
    final String serial;

    ConnectedRunnable(DeviceResponseListener responseListener, String serialNumber) {

        listener = responseListener;
        serial = serialNumber;
    }

    /**
     * Runs on the UI thread once the serial has been read.
     */
    public void run() {
        listener.fragment.scanButton.setText(R.string.Connect_ScanForBTDevices);
        listener.fragment.connectionStatusView.setText(listener.fragment.getCurrentDeviceName() +
                "> connected to " + serial);
        listener.fragment.progressBar.setVisibility(View.GONE);
        // listIndex is read back from the count text, and an empty field gives -1. Any other
        // text must be an integer, or parseInt throws.
        if (!listener.fragment.listIndexView.getText().toString().equals("")){
            listener.fragment.listIndex = Integer.parseInt(listener.fragment.listIndexView.getText().toString());
        } else listener.fragment.listIndex = -1;
        // The tool's mode is requested only after the connection is confirmed.
        listener.fragment.radrt.sendCommand(MessageType.Mode_Get);
        /** Refresh the device info */
        listener.fragment.requestLogSize();
    }
}
