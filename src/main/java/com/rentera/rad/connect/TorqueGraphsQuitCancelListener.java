package com.rentera.rad.connect;

import android.content.DialogInterface;

/**
 * Quit dialog button pressed CANCEL
 * 
 */

class TorqueGraphsQuitCancelListener 
implements DialogInterface.OnClickListener 
{
  final TorqueGraphsQuitDialogRunnable parent;
  
  TorqueGraphsQuitCancelListener(TorqueGraphsQuitDialogRunnable parent) {
    // save reference to outer parent
      this.parent = parent;
  }

  /**
   * Nothing to do; the dialog closes itself and the app keeps running.
   */
  @Override
  public
  void onClick(DialogInterface dialog, int which) {

  }

}
