package com.rentera.rad.connect;

import android.content.DialogInterface;

class DialogOkListener3 implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable2 dialogRunnable;

    DialogOkListener3(ErrorDialogRunnable2 runnable) {
        dialogRunnable = runnable;
    }

    /**
     * Does nothing. Android closes the dialog itself when this button is pressed.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
    }
}
