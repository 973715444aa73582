/*
 * Forwards each tap on its view to the graphs fragment's monitorGraph method and holds no other
 * state.
 */
package com.rentera.rad.connect;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

  final TorqueGraphsFragment fragment;

  ActionClickListener(TorqueGraphsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.monitorGraph();
  }
}
