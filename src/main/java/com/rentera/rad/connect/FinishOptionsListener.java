/*
 * Applies the option picked in FinishClickListener's finish dialog, selected by its index.
 * Clearing wipes the job, labels and chart. Both finish options end the job and stamp the run with
 * completeness and the device serial; only the last one writes the run to the database. Every
 * non-cancel branch ends with updateFinishedViews and the button text reset to Abort.
 */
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
        switch (which)
        {
            // Index 0 is the Cancel item, so the dialog closes with no state change.
            case 0:
                //Cancel / close
                break;

            case 1:
                //Clear job
                if (owner.jobFragment.hasAllTorques())
                {
                    // complete mirrors hasAllTorques, and jobRun.complete copies it so the run
                    // records whether hasAllTorques held when the job ended.
                    owner.jobFragment.complete = true;
                    owner.jobFragment.jobRun.complete = owner.jobFragment.complete;
                }
                else
                {
                    owner.jobFragment.complete = false;
                    owner.jobFragment.jobRun.complete = owner.jobFragment.complete;
                }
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

                owner.jobFragment.updateFinishedViews();
                owner.jobFragment.finishButton.setText("Abort");
                break;

            case 2:
                //End and don't save
                owner.jobFragment.jobRunning = false;
                if (owner.jobFragment.hasAllTorques())
                {
                    owner.jobFragment.complete = true;
                    owner.jobFragment.jobRun.complete = owner.jobFragment.complete;
                }
                else
                {
                    owner.jobFragment.complete = false;
                    owner.jobFragment.jobRun.complete = owner.jobFragment.complete;
                }
                // The serial recorded on connection is stamped on the run even though this option
                // does not save it.
                owner.jobFragment.jobRun.serialNumber = owner.jobFragment.savedDeviceName;

                // The button text is read before it is reset to Abort at the end of this branch.
                // This makes the state label follow the wording the dialog was opened with.
                if (owner.jobFragment.finishButton.getText().toString().contains("Abort"))
                {
                    owner.jobFragment.setJobStateText("Aborted");
                    owner.jobFragment.setStatus("Current job is aborted");
                }
                else
                {
                    owner.jobFragment.setJobStateText("Done");
                    owner.jobFragment.setStatus("Current job is finished");
                }

                // The bolts label is set to the job's total boltCount, formatted with %s.
                owner.jobFragment.setBoltsText(String.format("%s", (owner.jobFragment.jobDetail.boltCount)));
                owner.jobFragment.updateFinishedViews();
                owner.jobFragment.finishButton.setText("Abort");
                owner.jobFragment.jobActive = false;
                break;

            case 3:
                //End and save
                owner.jobFragment.jobRunning = false;
                if (owner.jobFragment.hasAllTorques())
                {
                    owner.jobFragment.complete = true;
                    owner.jobFragment.jobRun.complete = owner.jobFragment.complete;
                }
                else
                {
                    owner.jobFragment.complete = false;
                    owner.jobFragment.jobRun.complete = owner.jobFragment.complete;
                }
                owner.jobFragment.jobRun.serialNumber = owner.jobFragment.savedDeviceName;
                // A new DatabaseHelper is built on the fragment's activity for each save. saveJob
                // receives the run with its completeness and serial already set.
                DatabaseHelper dbHelper = new DatabaseHelper(owner.jobFragment.getActivity());
                dbHelper.saveJob(owner.jobFragment.jobRun);
                if (owner.jobFragment.finishButton.getText().toString().contains("Abort"))
                {
                    owner.jobFragment.setJobStateText("Aborted");
                }
                else
                {
                    owner.jobFragment.setJobStateText("Done");
                }
                // Unlike the no-save option, the status always reads saved, whether the job was
                // aborted or finished.
                owner.jobFragment.setStatus("Current job is saved");
                owner.jobFragment.setBoltsText(String.format("%s", (owner.jobFragment.jobDetail.boltCount)));
                owner.jobFragment.updateFinishedViews();
                owner.jobFragment.finishButton.setText("Abort");
                owner.jobFragment.jobActive = false;
                break;

            default:
                break;
        }
    }
}
