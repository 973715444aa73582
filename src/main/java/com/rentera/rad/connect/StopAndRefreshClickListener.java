/*
 * On a tap, stops the peak torque fragment's refresh timer and then requests the log size
 * directly, once.
 */
package com.rentera.rad.connect;

import android.view.View;

class StopAndRefreshClickListener implements View.OnClickListener {

  final PeakTorqueFragment fragment;

  StopAndRefreshClickListener(PeakTorqueFragment fragment) {
    this.fragment = fragment;
  }


  @Override
  public void onClick(View v) {

    fragment.stopRefreshTimer();
    fragment.requestLogSize();
 
  }
}
