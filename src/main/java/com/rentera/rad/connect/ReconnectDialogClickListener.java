package com.rentera.rad.connect;

import android.content.DialogInterface;

import com.rentera.radrt.smartsocket.util.SampleBuffer;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.RADRTIdentifier;

/**
 * Switches devices: it tears down the current connection, waits on connectBuffer, then connects to
 * the chosen device.
 */
class ReconnectDialogClickListener implements DialogInterface.OnClickListener {
    final DeviceItemClickListener listener;
    final RADRTIdentifier device;

    ReconnectDialogClickListener(DeviceItemClickListener deviceItemClickListenerItem,
                                 RADRTIdentifier deviceInfo) {

        listener = deviceItemClickListenerItem;
        device = deviceInfo;
    }

    public void onClick(DialogInterface dialog, int i) {
        listener.fragment.
                resetProgress();
        // notifyUser is turned off so the teardown shows no disconnect toast.
        listener.fragment.notifyUser = false;
        listener.fragment.resetConnection();
        listener.fragment.radrt.reset();
        SampleBuffer connectBuffer = new SampleBuffer(5000, false);
        connectBuffer.start();
        // wait for the disconnect to take effect
        while (!connectBuffer.isComplete()) {
            if (listener.fragment.radrt.getConnectionState() == ConnectionState.Disconnected) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        }

        listener.fragment.notifyUser = true;
        listener.fragment.deviceName = device.getAddress().toString();
        listener.fragment.showMessage("Connecting to " + listener.fragment.deviceName +
                "\r\n Please wait a few seconds.");
        // notifyUser is off again while the state is forced to Disconnected, so that change shows
        // no toast. It is turned back on before connecting.
        listener.fragment.notifyUser = false;
        listener.fragment.radrt.selectDevice(device);
        listener.fragment.radrt.setConnectionState(ConnectionState.Disconnected);
        listener.fragment.notifyUser = true;
        listener.fragment.startConnect();
        // The UI update is posted only while the fragment is attached.
        if (listener.fragment.getActivity() != null) {
            listener.fragment.getActivity().runOnUiThread(new ReconnectingDialogRunnable(this));
        }
    }
}
