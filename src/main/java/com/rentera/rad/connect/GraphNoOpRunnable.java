package com.rentera.rad.connect;

/**
 * Running this has no effect, since run is empty.
 */
class GraphNoOpRunnable implements Runnable
{
  final ConnectFragment2 fragment;
  
  GraphNoOpRunnable(ConnectFragment2 connectFragment) {
    this.fragment = connectFragment;
  }

  @Override
  public void run() {
    // do nothing;
    
  }

}
