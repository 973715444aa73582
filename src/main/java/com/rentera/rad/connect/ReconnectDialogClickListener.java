package com.rentera.rad.connect;

import android.content.DialogInterface;
import android.os.Handler;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.RADRTIdentifier;

/**
 * Switches devices: it tears down the current connection, waits for it to end, then connects to
 * the chosen device.
 */
class ReconnectDialogClickListener implements DialogInterface.OnClickListener, Runnable {
    final DeviceItemClickListener listener;
    final RADRTIdentifier device;

    ReconnectDialogClickListener(DeviceItemClickListener deviceItemClickListener,
                                 RADRTIdentifier deviceInfo) {

        listener = deviceItemClickListener;
        device = deviceInfo;
    }

    public void onClick(DialogInterface dialog, int i) {
        listener.fragment.
                cancelRetries();
        // toastEnabled is turned off so the teardown shows no disconnect toast.
        listener.fragment.toastEnabled = false;
        listener.fragment.disconnectDevice();
        // wait for the disconnect to take effect: the old link ends about a second after it is
        // stopped, so the connect follows later without blocking the UI thread
        new Handler().postDelayed(this, 2000);
    }

    public void run() {
        listener.fragment.toastEnabled = true;
        listener.fragment.deviceName = device.getName().toString();
        listener.fragment.showToast("Connecting to " + listener.fragment.deviceName +
                "\r\n Please wait a few seconds.");
        // toastEnabled is off again while the state is forced to Disconnected, so that change shows
        // no toast. It is turned back on before connecting.
        listener.fragment.toastEnabled = false;
        listener.fragment.radrt.applyState(ConnectionState.Disconnected);
        listener.fragment.radrt.setIdentifier(device);
        listener.fragment.toastEnabled = true;
        listener.fragment.startConnectRetry();
        // The UI update is posted only while the fragment is attached.
        if (listener.fragment.getActivity() != null) {
            listener.fragment.getActivity().runOnUiThread(new ReconnectingDialogRunnable(this));
        }
    }
}
