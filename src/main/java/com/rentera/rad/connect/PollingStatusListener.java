/*
 * Tick handler for the peak torque fragment's polling. While the fragment is resumed, each tick
 * flips the status text on or off and asks the fragment for the log size. Ticks while it is not
 * resumed do nothing.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;

class PollingStatusListener implements ConnectAttemptListener {

  final PeakTorqueFragment fragment;

  PollingStatusListener(PeakTorqueFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTick() {
    if (!fragment.resumed) {
      return;
    }

    // toggle the polling message on each tick
    String state = 
        fragment.statusText.getText().toString().contains("polling the tool..") ? 
        "" 
        : "polling the tool..";
    fragment.showStatus(state);
    fragment.requestLogSize();
  }
}
