/*
 * Writes a message into the graphs fragment's status view, prefixed by the device name and "> ",
 * so "Cleared Graphs." shows as "<name>> Cleared Graphs.".
 */
package com.rentera.rad.connect;

class StatusLogRunnable implements Runnable {

  final TorqueGraphsFragment fragment;
  final String message;
  
  StatusLogRunnable(TorqueGraphsFragment fragment,
      final String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  public void run() {
    // only update the status line if fragment is active
    if (fragment.active)
    {
      fragment.statusView.setText(fragment.getDeviceName()
          + "> " + message);
    }
  }

}
