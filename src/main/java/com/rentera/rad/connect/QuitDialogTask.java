/*
 * Asks the user to confirm quitting in an alert dialog with the app title and icon; OK ends the
 * activity and the process, Cancel does nothing.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class QuitDialogTask implements Runnable {
   final PeakTorqueFragment fragment;

   QuitDialogTask(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
      b.setTitle(fragment.getString(R.string.message_my_app_title));
      b.setIcon(R.drawable.ic_launcher);
      b.setMessage("Tap OK to quit or Cancel");
      b.setPositiveButton("OK", new PeakTorqueQuitListener(this));
      b.setNegativeButton("Cancel", new PeakTorqueQuitCancelListener(this));
      b.show();
   } // run()
}
