/*
 * Advances the job to the next bolt step, refusing to go past the last one.
 */
package com.rentera.rad.connect;

import android.view.View;

class NextStepListener implements View.OnClickListener
{
    final JobFragment jobFragment;

    NextStepListener(JobFragment j)
    {
        jobFragment = j;
    }



    @Override
    public void onClick(View view)
    {
        // Steps count from zero, so with boltCount 4 the last step is 3, and a click there only
        // shows a message.
        if ((jobFragment.currentStep + 1) == jobFragment.jobDetail.boltCount)
        {
            jobFragment.showMessage("This is the last job step.");
        }
        else
        {
           jobFragment.updateStep(jobFragment.currentStep + 1);
        }
    }
}
