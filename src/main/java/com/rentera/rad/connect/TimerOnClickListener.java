/*
 * On a tap, starts the peak torque fragment's refresh polling and shows "Timer On" as its status.
 */
package com.rentera.rad.connect;

import android.view.View;

class TimerOnClickListener implements View.OnClickListener {
  
  final PeakTorqueFragment fragment;

  TimerOnClickListener(PeakTorqueFragment fragment) {
    this.fragment = fragment;

  }

  @Override
  public void onClick(View v) {

    fragment.startRefreshPolling();
    fragment.showStatus("Timer On");


  }
}
