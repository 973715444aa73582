/*
 * Builds and shows a dialog asking whether to clear the graphs of the owning graphs fragment. OK
 * is handled by ClearGraphsPositiveListener and Cancel by ClearGraphsCancelListener. Each listener
 * is given this runnable so it can reach the fragment through it.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class ClearGraphsDialogRunnable implements Runnable {

  /**
   * Read by both button listeners through their parent reference.
   */
  final TorqueGraphsFragment fragment;
  
  ClearGraphsDialogRunnable(TorqueGraphsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    AlertDialog.Builder alertDialog =
    new AlertDialog.Builder(fragment.getActivity());
    alertDialog.setTitle(fragment.getString(R.string.message_my_app_title));

    // 2 - set Icon
    alertDialog.setIcon(R.drawable.ic_launcher);

    // 3 - set Message
    alertDialog.setMessage("Tap OK to clear graphs or Cancel");

    // 4 - set Buttons
    alertDialog.setPositiveButton(
        "OK",

    new ClearGraphsPositiveListener(this));

    alertDialog.setNegativeButton(
        "Cancel", 
        new ClearGraphsCancelListener(this));
    
    alertDialog.show();
  }

}
