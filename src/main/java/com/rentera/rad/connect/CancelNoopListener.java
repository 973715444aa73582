/*
 * Handles the Cancel button of the clear-job confirmation by doing nothing, so the dialog closes
 * and the job state is untouched.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class CancelNoopListener implements DialogInterface.OnClickListener
{
    final FinishClickListener owner;

    CancelNoopListener(FinishClickListener a)
    {
        owner = a;
    }



    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        //Do nothing
    }
}
