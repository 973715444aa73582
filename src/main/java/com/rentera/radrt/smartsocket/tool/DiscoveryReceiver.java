/*
 * Fills the device-picking screen while discovery runs. Unbonded RAD devices are added as
 * name-newline-address rows. When discovery ends, the progress indicator and title are updated,
 * and a placeholder row is added if nothing was found. The activity's noPairedDevices flag is
 * shared with DeviceClickListener, which ignores clicks while it is set.
 */
package com.rentera.radrt.smartsocket.tool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rentera.radrt.smartsocket.IdResources;
import com.rentera.radrt.smartsocket.StringResources;

class DiscoveryReceiver extends BroadcastReceiver
{
    final DeviceListActivity activity;
    DiscoveryReceiver(DeviceListActivity activity)
     {
        this.activity = activity;
     }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Button scanButton = activity.findViewById(IdResources.button_scan);

        // While no device has been listed, clearing on every broadcast removes any placeholder row
        // before a found device or a new placeholder is added.
        if (activity.noPairedDevices) {
            activity.newDevicesAdapter.clear();
        }

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device;
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (activity.isRadDevice(device)) {
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // The address goes last so DeviceClickListener can take it as the row's final
                    // 17 characters.
                    activity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                    activity.noPairedDevices = false;
                }
            }
        }
        else {
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                activity.setProgressBarIndeterminateVisibility(false);
                activity.setTitle(StringResources.select_device);
                if (activity.newDevicesAdapter.getCount() == 0) {
                    activity.newDevicesAdapter.add(activity.getResources().getText(StringResources.none_found).toString());
                }
            }
        }

        // The scan button is shown only when no device has been listed, so the user can search
        // again.
        if (activity.noPairedDevices) {          
            scanButton.setVisibility(View.VISIBLE);
        }
    }
}
