/*
 * Shows a short toast with its message, using the application context of the peak torque
 * fragment's activity, and does nothing unless the fragment is resumed.
 */
package com.rentera.rad.connect;

import android.widget.Toast;

/**
 * If fragment is active
 * then show message as toast
 *
 */
class PeakTorqueToastRunnable implements Runnable {

  final PeakTorqueFragment fragment;
  final String message;

  PeakTorqueToastRunnable(PeakTorqueFragment fragment,
    final String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  public void run() {
    if (fragment.resumed) {
      Toast
      .makeText(
          fragment.getActivity().getApplicationContext(), 
          message, 
          Toast.LENGTH_SHORT)
      .show();
    }
  }

}
