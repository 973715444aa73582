package com.rentera.rad.connect;

/**
 * Running this has no effect, since run is empty.
 */
class GraphNoOpRunnable implements Runnable
{
  final TorqueGraphsFragment fragment;
  
  GraphNoOpRunnable(TorqueGraphsFragment connectFragment) {
    this.fragment = connectFragment;
  }

  @Override
  public void run() {
    // do nothing;
    
  }

}
