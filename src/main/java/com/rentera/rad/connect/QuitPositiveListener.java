package com.rentera.rad.connect;

import android.content.DialogInterface;

import com.rentera.radrt.smartsocket.util.Timeout;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

/**
 * Quit dialog button pressed OK
 *
 */
class QuitPositiveListener implements DialogInterface.OnClickListener {

  final TorqueGraphsQuitDialogRunnable parent;


  QuitPositiveListener(TorqueGraphsQuitDialogRunnable parent) {
    this.parent = parent;
  }

  @Override
  public
  void onClick(DialogInterface dialog, int which) {
    // if we are connected - disconnect - otherwise proceed to quit app
    if (parent.fragment.device.getState() == ConnectionState.Connected ||
      parent.fragment.device.getState() == ConnectionState.Connected_Sleeping) {
      // we have an open connection
      parent.fragment.resetDevice();
      // wait 3 seconds
      Timeout timeout = new Timeout(3000, false);
      // Blocks this UI thread for about three seconds, checking every 100 ms, so the disconnect
      // can go out first.
      timeout.start();
      while (!timeout.isExpired())
      {
        try {
          Thread.sleep(100L);
        } catch (InterruptedException ex) {
        }
      }
    }
    // get the activity and finish
    parent.fragment
        .getActivity().finish();
    // Ends the process right after finishing the activity, so nothing else in the app runs.
    System.exit(0);
  }

}
