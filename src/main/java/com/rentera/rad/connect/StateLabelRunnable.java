/*
 * Fills the fragment's job state label with a black "State: " caption and the given state text in
 * blue, skipping the update once resumed is false.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class StateLabelRunnable implements Runnable
{
    final JobFragment jobFragment;
    final String text;

    StateLabelRunnable(JobFragment j, String t)
    {
        jobFragment = j;
        text = t;
    }



    @Override
    public void run()
    {
        // check if we've already been destroyed
        if (jobFragment.resumed)
        {
            jobFragment.jobStateText.setBackgroundColor(jobFragment.whiteColor);

            Spannable title = new SpannableString("State: ");
            title.setSpan(new ForegroundColorSpan(jobFragment.blackColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Setting the caption first wipes any earlier state, so states such as Done or Aborted
            // replace each other cleanly.
            jobFragment.jobStateText.setText(title);

            Spannable cSwitch = new SpannableString(text);
            cSwitch.setSpan(new ForegroundColorSpan(jobFragment.blueColor), 0, cSwitch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jobFragment.jobStateText.append(cSwitch);
        }
    }
}
