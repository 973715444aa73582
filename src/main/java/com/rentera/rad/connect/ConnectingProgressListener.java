package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;

/**
 * A timer - will be triggered several times while the device is connecting.
 * Gives up once the number of tries reaches the maximum.
 * 
 */
class ConnectingProgressListener implements ConnectAttemptListener {

  final TorqueGraphsFragment fragment;

  ConnectingProgressListener(TorqueGraphsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTick() {
    // Counted before the check, so with maxReconnectAttempts of 15 the fifteenth tick gives up.
    fragment.reconnectAttempts++;

    String deviceConnectTry = fragment.getDeviceName();

    if (deviceConnectTry.isEmpty())
      deviceConnectTry = fragment.getString(R.string.message_connecting_to_device);
    else
      deviceConnectTry = "Connecting to " + deviceConnectTry;

    fragment.setStatusMessage(deviceConnectTry + " # <" + Integer.toString(fragment.reconnectAttempts) + ">");

    // On the last try both the attempt and this timer stop, then the error and count show.
    if (fragment.reconnectAttempts >= fragment.maxReconnectAttempts) {
      fragment.resetDevice();
      fragment.statusTimer.pause();

      fragment.showConnectHint(fragment.getString(R.string.message_device_not_connecting));

      deviceConnectTry = "Device is not responding after <"
          + Integer.toString(fragment.reconnectAttempts) + "> triess";
      fragment.setStatusMessage(deviceConnectTry);
    }

  }
}
