/*
 * Stand-in hook (test code): a Robolectric shadow of BluetoothDevice that hands every RFCOMM socket
 * the app opens to the stand-in RAD tool (StandInTool). Use with
 * @Config(shadows = ShadowStandInDevice.class).
 */
package com.rentera.radrt.smartsocket.tool;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(BluetoothDevice.class)
public class ShadowStandInDevice extends ShadowBluetoothDevice {
  @RealObject private BluetoothDevice device;

  /** The app reaches this hidden method by reflection (BluetoothHelper.createSocket). */
  @Implementation
  protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
    BluetoothSocket socket = reflector(DeviceReflector.class, device).createRfcommSocket(channel);
    StandInTool tool = StandInTool.current;
    if (tool != null && StandInTool.MAC.equals(device.getAddress())) {
      tool.serve(socket);
    }
    return socket;
  }

  @ForType(BluetoothDevice.class)
  interface DeviceReflector {
    @Direct
    BluetoothSocket createRfcommSocket(int channel) throws IOException;
  }
}
