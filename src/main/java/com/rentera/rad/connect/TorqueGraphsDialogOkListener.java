/*
 * Handles the OK button of the dialog built by TorqueGraphsErrorDialogRunnable. onClick does
 * nothing, so pressing OK only closes the dialog, as AlertDialog does by default.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class TorqueGraphsDialogOkListener implements DialogInterface.OnClickListener {
    final TorqueGraphsErrorDialogRunnable dialogRunnable;

    TorqueGraphsDialogOkListener(TorqueGraphsErrorDialogRunnable runnable) {
        dialogRunnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
    }
}
