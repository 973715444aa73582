/*
 * Sets the peak torque fragment's status text to the device name, then "> ", then the message, and
 * skips the update unless the fragment is resumed.
 */
package com.rentera.rad.connect;

/**
 * If fragment is active then set status text
 * 
 */
class DisplayStatusRunnable implements Runnable {

  final PeakTorqueFragment fragment;
  final String message;

  DisplayStatusRunnable(PeakTorqueFragment fragment, final String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  public void run() {
    if (fragment.resumed) {
      fragment.statusText.setText(fragment.getDeviceName() + "> " + message);
    }
  }
}
