/*
 * Empty handler for the format help dialog's OK button; the dialog closes by its default
 * behaviour.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
   final FormatHelpDialogTask owner;

   OkClickListener(FormatHelpDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
