package com.rentera.rad.connect;

/**
 * Running this has no effect, since run is empty.
 */
class NoOpRunnable implements Runnable
{
  final ConnectFragment2 fragment;
  
  NoOpRunnable(ConnectFragment2 connectFragment) {
    this.fragment = connectFragment;
  }

  @Override
  public void run() {
    // do nothing;
    
  }

}
