/*
 * Shows a picker of Bluetooth devices whose names begin with "RAD ". onCreate fills the paired
 * list from the adapter's bonded devices, and startScan starts discovery, whose found and finished
 * broadcasts go to discoveryReceiver. Both lists share one click listener, and the activity's
 * result is RESULT_CANCELED until something changes it. The static instanceActive flag is set in
 * onCreate and cleared in onDestroy, which also stops discovery and unregisters the receiver.
 */
package com.rentera.radrt.smartsocket.tool;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rentera.radrt.smartsocket.IdResources;
import com.rentera.radrt.smartsocket.LayoutResources;
import com.rentera.radrt.smartsocket.StringResources;

import java.util.Set;

/**
 * Lists the paired RAD devices and the devices found by a scan.
 */
public class DeviceListActivity extends Activity {
  /**
   * Shared by every instance in the process; onCreate calls finish when it is already true, and
   * onDestroy clears it.
   */
  public static boolean instanceActive = false;
  public static String deviceAddressExtra = "device_address";
  private ArrayAdapter pairedDevicesAdapter;
  ArrayAdapter newDevicesAdapter;
  /**
   * Stays true after onCreate unless at least one bonded device passes isRadDevice.
   */
  boolean noPairedDevices;
  BluetoothAdapter bluetoothAdapter;
  private AdapterView.OnItemClickListener deviceClickListener = new DeviceClickListener(this);
  private final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);

  /**
   * A null device or null name gives false; the prefix includes the space, so "RAD 12" passes
   * while "RAD12" and "rad 12" do not.
   */
  final Boolean isRadDevice(BluetoothDevice device) {
    if (device == null) {
      return false;
    }
    if (device.getName() == null) {
      return false;
    }
    return device.getName().startsWith("RAD ");
  }

  final void startScan() {
    setProgressBarIndeterminateVisibility(true);
    setTitle("Scanning");
    findViewById(IdResources.title_new_devices).setVisibility(View.VISIBLE);
    // Any discovery already running is cancelled before startDiscovery is called again.
    if (bluetoothAdapter.isDiscovering()) {
      bluetoothAdapter.cancelDiscovery();
    }
    bluetoothAdapter.startDiscovery();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Preset so that closing the picker without a choice reports a cancel to the caller.
    setResult(Activity.RESULT_CANCELED);
    if (instanceActive) {
      finish();
    }
    instanceActive = true;
    // requestWindowFeature must come before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(LayoutResources.device_list);

    findViewById(IdResources.button_scan).setOnClickListener(new ScanClickListener(this));

    pairedDevicesAdapter = new ArrayAdapter(this, LayoutResources.device_name);
    newDevicesAdapter = new ArrayAdapter(this, LayoutResources.device_name);

    ListView pairedListView = findViewById(IdResources.paired_devices);
    pairedListView.setAdapter(pairedDevicesAdapter);
    pairedListView.setOnItemClickListener(deviceClickListener);

    ListView newDevicesListView = findViewById(IdResources.new_devices);
    newDevicesListView.setAdapter(newDevicesAdapter);
    newDevicesListView.setOnItemClickListener(deviceClickListener);

    // One receiver object is registered twice, once per action; the single unregisterReceiver in
    // onDestroy removes both registrations.
    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    this.registerReceiver(discoveryReceiver, filter);

    filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    this.registerReceiver(discoveryReceiver, filter);

    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    Set<BluetoothDevice> pairedDevices = this.bluetoothAdapter.getBondedDevices();

    noPairedDevices = true;

    if (pairedDevices.size() > 0) {
      // The heading appears whenever any device is bonded, even if none of them passes
      // isRadDevice.
      findViewById(IdResources.title_paired_devices).setVisibility(View.VISIBLE);
      for (BluetoothDevice device : pairedDevices) {
        if (isRadDevice(device)) {
          // Each row is the device name, a newline, then its hardware address.
          pairedDevicesAdapter.add((device.getName() + "\n" + device.getAddress()));
          noPairedDevices = false;
        }
      }
    }

    // With no RAD match the list gets one text row instead, so it is never empty.
    if (noPairedDevices) {
      pairedDevicesAdapter.add(getResources().getText(StringResources.none_paired).toString());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    instanceActive = false;

    if (bluetoothAdapter != null) {
      // Discovery is system-wide and does not stop when the activity goes away, so it is cancelled
      // here.
      bluetoothAdapter.cancelDiscovery();
    }

    unregisterReceiver(discoveryReceiver);
  }
}
