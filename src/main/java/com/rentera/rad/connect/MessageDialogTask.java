/*
 * Shows the given text in an alert dialog with the app title, icon and an OK button; the fragment
 * posts it to the UI thread only while an activity exists.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class MessageDialogTask implements Runnable {
   final PeakTorqueFragment fragment;
   final String message;

   MessageDialogTask(PeakTorqueFragment fragment,String message) {
      this.fragment = fragment;
      this.message = message;
   }

   @Override
   public void run() {
      AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
      b.setTitle(fragment.getString(R.string.message_my_app_title));
      b.setIcon(R.drawable.ic_launcher);
      b.setMessage(message);
      b.setPositiveButton("OK", new com.rentera.rad.connect.DismissClickListener(this));
      b.show();
   }
}
