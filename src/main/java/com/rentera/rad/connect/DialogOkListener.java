/*
 * Handles OK on ErrorDialogRunnable's alert; its empty onClick means the button just closes the
 * dialog.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener
{
    final ErrorDialogRunnable owner;

    DialogOkListener(ErrorDialogRunnable a)
    {
        owner = a;
    }



    public void onClick(DialogInterface dialog, int which)
    {
    }
}
