/*
 * Builds and shows a quit dialog over the graphs fragment's activity. OK goes to
 * QuitPositiveListener, which closes any open device connection before finishing the activity and
 * exiting. Cancel goes to TorqueGraphsQuitCancelListener. Both listeners get this runnable and
 * reach the fragment through its field.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class TorqueGraphsQuitDialogRunnable implements Runnable {

  final TorqueGraphsFragment fragment; 

  TorqueGraphsQuitDialogRunnable(TorqueGraphsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
        fragment.getActivity());

    alertDialog.setTitle(
        fragment.getString(
            R.string.message_my_app_title));

    // 2 - set Icon
    alertDialog.setIcon(R.drawable.ic_launcher);

    // 3 - set Message
    alertDialog.setMessage("Tap OK to quit or Cancel");

    // 4 - set Buttons
    alertDialog.setPositiveButton(
        "OK",
        new QuitPositiveListener(this));

    alertDialog.setNegativeButton(
        "Cancel", 
        new TorqueGraphsQuitCancelListener(this));

    // 5 - show alert
    alertDialog.show();

  }

}
