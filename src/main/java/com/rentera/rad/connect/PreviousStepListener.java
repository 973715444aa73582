/*
 * Moves the job back one bolt step, stopping at step zero.
 */
package com.rentera.rad.connect;

import android.view.View;

class PreviousStepListener implements View.OnClickListener
{
    final JobFragment jobFragment;

    PreviousStepListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onClick(View view)
    {
        // Step 0 is the first step; a click there only shows a message and never calls updateStep
        // with -1.
        if (jobFragment.currentStep != 0)
        {
            jobFragment.updateStep(jobFragment.currentStep - 1);
        }
        else
        {
           jobFragment.showMessage("This is the first job step.");
        }
    }
}
