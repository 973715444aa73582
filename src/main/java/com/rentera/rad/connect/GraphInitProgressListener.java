/*
 * Timer tick handler that counts the fragment's initTicks and shows the running count in the
 * status line while graphs initialize.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;

/**
 * 
 * Reports graph initialization progress and gives up
 * after the set number of checks
 * 
 */
class GraphInitProgressListener 
implements ConnectAttemptListener 
{
  final TorqueGraphsFragment fragment; 
  
  GraphInitProgressListener(TorqueGraphsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onTick() {

    fragment.initTicks++;

    String s = "Initializing graphs. Please wait.. ";
    s += " <" + Integer.toString(fragment.initTicks) + "> ";
    fragment.setStatusMessage(s);

    // Once initTicks reaches maxInitTicks, refreshTimer is paused and a not-responding hint is
    // shown; with a maximum of 10, the tenth tick stops it.
    if (fragment.initTicks >= fragment.maxInitTicks) {
      fragment.refreshTimer.pause();
      fragment.showConnectHint(fragment.getString(R.string.message_device_not_responding));

    }
  }
}
