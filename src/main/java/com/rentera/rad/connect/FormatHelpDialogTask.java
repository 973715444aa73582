/*
 * Shows an alert dialog listing the seven space-separated fields of a log record, with the app
 * title and icon and an OK button whose handler does nothing.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class FormatHelpDialogTask implements Runnable {
   final PeakTorqueFragment fragment;

   FormatHelpDialogTask(PeakTorqueFragment fragment) {
      this.fragment = fragment;
   } // FormatHelpDialogTask()

   @Override
   public void run() {
      String htmlMsg = "Each record has 7 items separated by a space:";
      htmlMsg += "\n1- Log/record number";
      htmlMsg += "\n2- Date: \"year/month/day\"";
      htmlMsg += "\n3- Time: \"hour:minute AM/PM\"";
      htmlMsg += "\n4- Actual Torque";
      htmlMsg += "\n5- Units of Torque";
      htmlMsg += "\n6- PASS/FAIL (for Target mode)";
      htmlMsg += "\n7- Pull duration (seconds)";
      // Uses the fragment's activity as context; the fragment posts this task to the UI thread
      // only when an activity exists.
      AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
      b.setTitle(fragment.getString(com.rentera.rad.connect.R.string.message_my_app_title));
      b.setIcon(com.rentera.rad.connect.R.drawable.ic_launcher);
      b.setMessage(htmlMsg);
      b.setPositiveButton("OK", new OkClickListener(this));
      b.show();
   } // run()
}
