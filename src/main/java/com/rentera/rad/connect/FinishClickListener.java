/*
 * Handles the finish button according to the fragment's jobActive and jobRunning flags. An active,
 * running, incomplete job gets a four-option dialog handled by FinishOptionsListener. An active,
 * running, complete job is marked done at once. An active job that was never started gets an
 * OK/Cancel dialog to clear it. With no active job, the click does nothing.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;
import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final JobFragment jobFragment;

    FinishClickListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onClick(View view)
    {
        if ((jobFragment.jobActive == true) && (jobFragment.jobRunning == true))
        {
            if ((jobFragment.complete == false) && (jobFragment.jobActive == true))
            {
                String discardLabel = "Finish job and don't save";
                String saveLabel = "Finish job and Save";

                // The button text doubles as a mode flag: while it reads Abort, the dialog labels
                // say abort instead of finish.
                if (jobFragment.finishButton.getText().toString().contains("Abort"))
                {
                    discardLabel = "Abort job and don't save";
                    saveLabel = "Abort job and Save";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(jobFragment.getActivity());
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Finish job options:");

                // The item order fixes the indexes FinishOptionsListener switches on: 0 cancel, 1
                // clear, 2 finish without saving, 3 finish and save. Reordering them means
                // changing both classes.
                CharSequence finishOptions[] = new CharSequence[]{"Cancel", "Clear job", discardLabel, saveLabel};
                builder.setItems(finishOptions, new FinishOptionsListener(FinishClickListener.this));
                builder.create().show();
            }
            else if (jobFragment.jobActive == true)
            {
                // This branch is reached only when complete is true, so the job ends without any
                // dialog.
                jobFragment.jobActive = false;
                jobFragment.jobRunning = false;
                jobFragment.setJobStateText("Done");
                jobFragment.setIdleButtons();
                jobFragment.disableNavButtons();
            }
        }
        else if ((jobFragment.jobActive == true) && (jobFragment.jobRunning == false)) //job selected and not started
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(jobFragment.getActivity());
            builder.setTitle(jobFragment.getString(R.string.message_my_app_title));
            builder.setIcon(R.drawable.ic_launcher);
            builder.setMessage("Tap OK to clear job or Cancel");

            builder.setPositiveButton("OK", new ClearConfirmListener(FinishClickListener.this));
            builder.setNegativeButton("Cancel", new CancelNoopListener(FinishClickListener.this));
            builder.show();
        }
    }
}
