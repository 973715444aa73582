/*
 * OK-button handler for the dialog built by ShowMessageDialogRunnable; onClick has no statements,
 * so pressing OK only triggers the dialog's own dismissal.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class MessageDialogOkListener implements DialogInterface.OnClickListener
{
    final ShowMessageDialogRunnable runnable;

    MessageDialogOkListener( ShowMessageDialogRunnable runnable )
    {
        this.runnable = runnable;
    }

    @Override
    public void onClick( DialogInterface dialog, int which)
    {
    }
}
