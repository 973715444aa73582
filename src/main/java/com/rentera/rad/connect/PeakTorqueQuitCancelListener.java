/*
 * Empty handler for the quit dialog's Cancel button, so cancelling only closes the dialog and the
 * app keeps running.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class PeakTorqueQuitCancelListener implements DialogInterface.OnClickListener {
   final QuitDialogTask owner;

   PeakTorqueQuitCancelListener(QuitDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
