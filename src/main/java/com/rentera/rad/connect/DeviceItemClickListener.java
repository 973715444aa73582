package com.rentera.rad.connect;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.RADRTIdentifier;
import com.rentera.radrt.smartsocket.tool.RadrtManager;

/**
 * A tap stops any scan. It then either connects directly or asks before switching away from the
 * current device.
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final ConnectFragment fragment;
    DeviceItemClickListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.scanning = false;
        RadrtManager.cancelDiscovery();
        // The tapped position is written here. ConnectedRunnable later parses it back into
        // listIndex.
        fragment.listIndexView.setText(Integer.toString(position));
        RADRTIdentifier deviceInfo =
                (RADRTIdentifier) fragment.adapter.getItem(position);
        if (deviceInfo != null) {
            // listIndex is -1 after a disconnect or a failure, so a tap then connects straight
            // away without the switch dialog.
            if (fragment.deviceName.equals(deviceInfo.getName().toString()) ||
                    fragment.listIndex == -1 ||
                    (fragment.radrt.getState() == ConnectionState.Disconnected ||
                            fragment.radrt.getState() == ConnectionState.Connection_Failed)) {
                fragment.cancelRetries();
                //we have not got any connection, we can now connect to tool without
                // disconnect first
                fragment.toastEnabled = false;
                fragment.deviceName = deviceInfo.getName().toString();
                fragment.showToast("Connecting to " + fragment.deviceName +
                        "\r\n Please wait a few seconds.");

                // toastEnabled stays false until after these calls, so a Disconnected report
                // raised by the device change shows no toast.
                fragment.radrt.applyState(ConnectionState.Disconnected);
                // ---- selects the device and creates a connection with it ----
                fragment.radrt.setIdentifier(deviceInfo);
                fragment.toastEnabled = true;
                fragment.startConnectRetry();
                // The UI update is posted only while the fragment is attached.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ConnectingItemRunnable(this));
                }
            } else {
                // Otherwise the user confirms the switch. OK tears down and reconnects through
                // ReconnectDialogClickListener, and Cancel keeps the current connection.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
                alertDialogBuilder.setTitle(fragment.getString(R.string.message_my_app_title));
                alertDialogBuilder.setIcon(R.drawable.ic_launcher);

                alertDialogBuilder.
                        setMessage("Tap OK to disconnect from " + fragment.deviceName +
                                "\r\n and connect to " +
                                deviceInfo.getName().toString() +
                                "\r\n Note: several seconds are needed to change device. ")
                        .setPositiveButton("OK", new ReconnectDialogClickListener(this, deviceInfo)).
                        setNegativeButton("Cancel", new CancelDialogListener(this));
                alertDialogBuilder.show();
            }
        }
    }
}
