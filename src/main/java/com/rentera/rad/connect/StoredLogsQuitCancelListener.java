/*
 * Cancel button of the stored-logs quit dialog; it does nothing, so the dialog closes and the app
 * stays open.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class StoredLogsQuitCancelListener implements  DialogInterface.OnClickListener {
    final QuitConfirmRunnable parent;

    StoredLogsQuitCancelListener(QuitConfirmRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // If pressed cancel
        return;
    }
}
