/*
 * Broadcast receiver that asks BluetoothHelper to prompt again when Bluetooth turns off, using the
 * activity captured at construction.
 */
package com.rentera.radrt.smartsocket.tool;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BtStateReceiver extends BroadcastReceiver
{
    final Activity activity;

    BtStateReceiver(Activity activity)
    {
        super();

        this.activity = activity;

        return;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra yields -1, which matches no adapter state, so nothing happens.
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

        if (state == BluetoothAdapter.STATE_OFF)
        {
            BluetoothHelper.ensureBluetoothEnabled(activity);
        }

        return;
    }
}
