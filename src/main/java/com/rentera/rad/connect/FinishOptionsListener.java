package com.rentera.rad.connect;

import android.content.DialogInterface;

import com.rentera.rad.database.database.DatabaseHelper;

class FinishOptionsListener implements DialogInterface.OnClickListener
{
    final FinishClickListener owner;

    FinishOptionsListener(FinishClickListener a)
    {
        owner = a;
    }



    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the tapped index in finishOptions: 0 Cancel, 1 Clear, 2 discard, 3 save.
        switch (which)
        {
            case 0:
                //Cancel / close
                break;

            case 1:
                //Clear job
                if (owner.jobFragment.allStepsDone())
                {
                    owner.jobFragment.jobCompleted = true;
                    owner.jobFragment.jobRecord.completed = owner.jobFragment.jobCompleted;
                }
                else
                {
                    owner.jobFragment.jobCompleted = false;
                    owner.jobFragment.jobRecord.completed = owner.jobFragment.jobCompleted;
                }
                owner.jobFragment.jobStarted = false;
                owner.jobFragment.jobSelected = false;
                // Flags drop before resetJob, then every label, the plot and the buttons go back
                // to setup.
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
                // The caption is set back to Abort, so the next dialog shows the Abort wording.
                owner.jobFragment.finishButton.setText("Abort");
                break;

            case 2:
                //End and don't save
                owner.jobFragment.jobStarted = false;
                // Ends without saving: jobRecord gets completed and toolSerial, but nothing is
                // written to the database.
                if (owner.jobFragment.allStepsDone())
                {
                    owner.jobFragment.jobCompleted = true;
                    owner.jobFragment.jobRecord.completed = owner.jobFragment.jobCompleted;
                }
                else
                {
                    owner.jobFragment.jobCompleted = false;
                    owner.jobFragment.jobRecord.completed = owner.jobFragment.jobCompleted;
                }
                owner.jobFragment.jobRecord.toolSerial = owner.jobFragment.toolSerial;

                // The caption is checked before it is reset to Abort below; afterwards it would
                // always match.
                if (owner.jobFragment.finishButton.getText().toString().contains("Abort"))
                {
                    owner.jobFragment.setStateText("Aborted");
                    owner.jobFragment.setStatus("Current job is aborted");
                }
                else
                {
                    owner.jobFragment.setStateText("Done");
                    owner.jobFragment.setStatus("Current job is finished");
                }

                // The bolts label shows the total step count, e.g. 12 for a twelve-step job.
                String jobNumText = String.format("%s", (owner.jobFragment.jobSpec.stepCount));
                owner.jobFragment.setBoltsText(jobNumText);
                owner.jobFragment.updateSeekButtons();
                owner.jobFragment.disableStepClear();
                owner.jobFragment.finishButton.setText("Abort");
                owner.jobFragment.jobSelected = false;
                break;

            case 3:
                //End and save
                owner.jobFragment.jobStarted = false;
                // Same record updates as discard, and then the record is saved before the labels
                // change.
                if (owner.jobFragment.allStepsDone())
                {
                    owner.jobFragment.jobCompleted = true;
                    owner.jobFragment.jobRecord.completed = owner.jobFragment.jobCompleted;
                }
                else
                {
                    owner.jobFragment.jobCompleted = false;
                    owner.jobFragment.jobRecord.completed = owner.jobFragment.jobCompleted;
                }
                owner.jobFragment.jobRecord.toolSerial = owner.jobFragment.toolSerial;
                // A new DatabaseHelper on the hosting activity writes jobRecord, including the
                // toolSerial set just above.
                DatabaseHelper dbHelper = new DatabaseHelper(owner.jobFragment.getActivity());
                dbHelper.saveJob(owner.jobFragment.jobRecord);
                // The status says saved either way; only the state text tells abort from finish.
                if (owner.jobFragment.finishButton.getText().toString().contains("Abort"))
                {
                    owner.jobFragment.setStateText("Aborted");
                }
                else
                {
                    owner.jobFragment.setStateText("Done");
                }
                owner.jobFragment.setStatus("Current job is saved");
                String jobNumText2 = String.format("%s", (owner.jobFragment.jobSpec.stepCount));
                owner.jobFragment.setBoltsText(jobNumText2);
                owner.jobFragment.updateSeekButtons();
                owner.jobFragment.disableStepClear();
                owner.jobFragment.finishButton.setText("Abort");
                owner.jobFragment.jobSelected = false;
                break;

            default:
                break;
        }
    }
}
