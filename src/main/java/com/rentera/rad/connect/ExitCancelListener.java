/*
 * Cancel button of the exit confirmation dialog; it does nothing, so the dialog closes and the app
 * keeps running.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class ExitCancelListener implements  DialogInterface.OnClickListener {
    final ExitConfirmRunnable parent;

    ExitCancelListener(ExitConfirmRunnable parent) { this.parent = parent;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If pressed cancel
        return;
    }
}
