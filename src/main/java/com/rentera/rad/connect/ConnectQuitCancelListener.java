/*
 * Handles Cancel on the quit dialog built by QuitDialogRunnable; the click does nothing, so the
 * dialog closes and the app keeps running.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class ConnectQuitCancelListener implements DialogInterface.OnClickListener {
    final QuitDialogRunnable quitDialog;

    ConnectQuitCancelListener(QuitDialogRunnable quitDialogRunnable) {

        quitDialog = quitDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        /** Do nothing */
    }
}
