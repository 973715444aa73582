/*
 * Turns Bluetooth discovery broadcasts into RadrtManager events. Each unbonded device whose name
 * marks it as a RAD unit is reported to the identifier listeners. The end of discovery marks
 * Bluetooth available, and the ready listeners fire once every comms type is available.
 */
package com.rentera.radrt.smartsocket.tool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeviceFoundReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	BluetoothDevice device;
        final String action = intent.getAction();

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (RadrtManager.isRadDevice(device)) {
                // Bonded units are skipped here because RadrtManager.startDiscovery already
                // reports them from the paired list.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                	RadrtManager.notifyIdentifierFound(RadrtManager.toIdentifier(device));
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            RadrtManager.availableComms.add(CommsType.COMMS_BLUETOOTH);
            if (RadrtManager.allCommsEnabled()) {
                RadrtManager.notifyReady();
            }
        }
    }
}
