/*
 * Answers the message dialog's OK button with an empty handler, so the dialog's default dismissal
 * is all that happens.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
   final MessageDialogTask owner;

   DismissClickListener(MessageDialogTask owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
