package com.rentera.rad.connect;

import android.widget.Toast;

/**
 * Show message to user if this
 * fragment is still active otherwise do
 * nothing.
 * 
 */
class ToastIfActiveRunnable implements Runnable {

  final TorqueGraphsFragment fragment;
  final String message;
  
  ToastIfActiveRunnable(TorqueGraphsFragment fragment,
      final String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  public void run() {
    // getActivity() is reached only while active; the application context keeps the toast apart
    // from the activity.
    if (fragment.active)
    {
      // only show this toast if fragment is active
      Toast
      .makeText(
          fragment.getActivity().getApplicationContext(),
          message,
          Toast.LENGTH_SHORT
      )
      .show();
    }
  }

}
