package com.rentera.rad.connect;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener
{
    final FinishClickListener owner;

    ClearConfirmListener(FinishClickListener a)
    {
        owner = a;
    }



    /**
     * Same reset sequence as the Clear job option, except jobRecord.completed is left untouched
     * and nothing is written to the database.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        //Clear the selected job that was not started
        owner.jobFragment.jobStarted = false;
        owner.jobFragment.jobSelected = false;
        owner.jobFragment.resetJob();
        owner.jobFragment.setStateText(">Setup<");
        owner.jobFragment.setStatus("Current job is Cleared");
        owner.jobFragment.setJobText("");
        owner.jobFragment.setTargetText("");
        owner.jobFragment.updateBattery();
        owner.jobFragment.setBoltsText("");
        owner.jobFragment.dataPlot.clearPoints();
        owner.jobFragment.dataPlot.redraw();

        owner.jobFragment.updateSeekButtons();
        owner.jobFragment.disableStepClear();
        // The caption goes back to Abort so later finish dialogs use the Abort wording.
        owner.jobFragment.finishButton.setText("Abort");
    }
}
