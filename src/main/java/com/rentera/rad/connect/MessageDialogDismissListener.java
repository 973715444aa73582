/*
 * OK button of the generic message dialog; it does nothing, so the button just closes the dialog.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class MessageDialogDismissListener implements  DialogInterface.OnClickListener {
    final MessageDialogRunnable parent;

    MessageDialogDismissListener(MessageDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
