/*
 * Reacts to tool connection-state changes for the peak torque fragment by starting or stopping its
 * connect and refresh timers. It reports each handled state by toast and status line. Connected
 * stops the connect timer and, if the fragment is resumed, starts refresh polling. Failure and
 * disconnection stop both timers, while reconnecting and connecting only report. Other states are
 * ignored.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.StateListener;

/**
 * Updates the UI when the connection state of the tool changes
 * 
 */
class PeakTorqueStateListener implements StateListener {

  final PeakTorqueFragment fragment;

  PeakTorqueStateListener(PeakTorqueFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStateChanged(ConnectionState state) {
    if (state == ConnectionState.Connected) {
      fragment.stopConnectTimer();
      // Polling starts only while the fragment is resumed, so a state change in the background
      // leaves it off.
      if (fragment.resumed)
        fragment.startRefreshPolling();
      String s = "Connection to device: " + fragment.getDeviceName() + " OK";
      fragment.showStatus(s);
    } else if 
    (state == ConnectionState.Connection_Failed) {
      fragment.stopConnectTimer();
      fragment.stopRefreshTimer(); 
      fragment.showToast(fragment.getString(R.string.message_connection_to_device_failed));
      fragment.showStatus(fragment.getString(R.string.message_connection_to_device_failed));
    } else if (state == ConnectionState.Disconnected) {
      fragment.stopConnectTimer();
      fragment.stopRefreshTimer();
      // the fragment may no longer be attached
      try {
        fragment.showToast(fragment.getString(R.string.message_not_connected_to_device));
        fragment.showStatus(fragment.getString(R.string.message_not_connected_to_device));
      } catch (Exception ex) {
      }
    } else if
    (state == ConnectionState.Reconnecting || state == ConnectionState.Connecting) {
      // Neither timer is changed here, so a running connect timer keeps counting.
      fragment.showToast(fragment.getString(R.string.message_reconnecting_to_device));
      fragment.showStatus(fragment.getString(R.string.message_reconnecting_to_device));
    } 

  }
}
