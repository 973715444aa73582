/*
 * Runnable bound to a graphs fragment whose run method has no effect when posted or called.
 */
package com.rentera.rad.connect;

class GraphNoOpRunnable implements Runnable
{
  final TorqueGraphsFragment fragment;
  
  GraphNoOpRunnable(TorqueGraphsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // do nothing;
    
  }

}
