/*
 * Handles OK on the clear-job confirmation for a job that was selected but never started. It drops
 * both job flags, clears the job, labels and chart, and returns the buttons to idle.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener
{
    final FinishClickListener owner;

    ClearConfirmListener(FinishClickListener a)
    {
        owner = a;
    }



    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        //Clear the selected job that was not started
        owner.jobFragment.jobRunning = false;
        owner.jobFragment.jobActive = false;
        owner.jobFragment.clearJob();
        owner.jobFragment.setJobStateText(">Setup<");
        owner.jobFragment.setStatus("Current job is Cleared");
        owner.jobFragment.setJobName("");
        owner.jobFragment.setTargetText("");
        owner.jobFragment.updateBattery();
        owner.jobFragment.setBoltsText("");
        owner.jobFragment.chartHelper.reset();
        owner.jobFragment.chartHelper.redraw();

        owner.jobFragment.setIdleButtons();
        owner.jobFragment.disableNavButtons();
        // Resetting the text to Abort makes the next finish dialog from FinishClickListener use
        // its abort wording.
        owner.jobFragment.finishButton.setText("Abort");
    }
}
