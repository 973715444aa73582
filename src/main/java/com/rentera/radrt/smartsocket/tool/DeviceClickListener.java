package com.rentera.radrt.smartsocket.tool;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

class DeviceClickListener implements OnItemClickListener
{
    final DeviceListActivity activity;
    
    DeviceClickListener(DeviceListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long id) {
        // While only the placeholder row is shown there is no device to pick, so the click is
        // ignored; so is a click on a placeholder row beside found devices, as it has no address.
        if (activity.noPairedDevices || ((TextView) v).getText().toString().indexOf('\n') < 0)
            return;
 
        activity.bluetoothAdapter.cancelDiscovery();

        String info;
        try {
            info = ((TextView) v).getText().toString();
            // Rows are "name\naddress", and a Bluetooth address has 17 characters, so the address
            // is the last 17.
            String address = info.substring(info.length() - 17);      
            Intent intent = new Intent ();
            intent.putExtra(DeviceListActivity.deviceAddressExtra, address);
            activity.setResult(Activity.RESULT_OK, intent);
        }			
        catch (Exception e) {
            Log.e("DeviceListActivity",e.getMessage());			
        }
        DeviceListActivity.instanceActive = false;
        activity.finish();
    }
}
