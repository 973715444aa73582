/*
 * On a tap, stops the peak torque fragment's refresh timer and shows "Timer Off" in its status
 * line.
 */
package com.rentera.rad.connect;

import android.view.View;

class TimerOffClickListener implements View.OnClickListener {

  final PeakTorqueFragment fragment;

  TimerOffClickListener(PeakTorqueFragment fragment) {
    this.fragment = fragment;
  }


  @Override
  public void onClick(View v) {

    fragment.stopRefreshTimer();
    fragment.showStatus(" Timer Off");
 
  }
}
