package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.timer.ConnectAttemptListener;

/**
 * A timer - will be triggered several times while the device is connecting.
 * Gives up once the number of tries reaches the maximum.
 * 
 */
class ConnectingProgressListener implements ConnectAttemptListener {

  final ConnectFragment2 fragment;

  ConnectingProgressListener(ConnectFragment2 connectFragment2) {
    this.fragment = connectFragment2;
  }

  @Override
  public void onTick() {
    // Counted before the check, so with maxConnectTries of 5 the fifth tick gives up.
    fragment.connectTries++;

    String deviceConnectTry = fragment.deviceName();

    if (deviceConnectTry == "")
      deviceConnectTry = fragment.getString(R.string.message_connecting_to_device);
    else
      deviceConnectTry = "Connecting to " + deviceConnectTry;

    fragment.showStatus(deviceConnectTry + " # <" + Integer.toString(fragment.connectTries) + ">");

    // On the last try both the attempt and this timer stop, then the error and count show.
    if (fragment.connectTries >= fragment.maxConnectTries) {
      fragment.stopConnecting();
      fragment.connectTimer.stop();

      fragment.showDeviceError(fragment.getString(R.string.message_device_not_connecting));

      deviceConnectTry = "Device is not responding after <"
          + Integer.toString(fragment.connectTries) + "> triess";
      fragment.showStatus(deviceConnectTry);
    }

  }
}
