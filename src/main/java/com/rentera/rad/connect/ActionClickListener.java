package com.rentera.rad.connect;

import android.view.View;

/**
 * Forwards the click to the fragment; the clicked view is ignored.
 */
class ActionClickListener implements View.OnClickListener {

  final TorqueGraphsFragment fragment;

  ActionClickListener(TorqueGraphsFragment connectFragment2) {
    this.fragment = connectFragment2;
  }

  @Override
  public void onClick(View v) {
    fragment.monitorGraph();
  }
}
