/*
 * Writes a black "Job: " caption followed by the job name in blue into the fragment's job label,
 * but only while its resumed flag is set.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class JobLabelRunnable implements Runnable
{
    final JobFragment jobFragment;
    final String text;

    JobLabelRunnable(JobFragment j, String t)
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
            jobFragment.jobNameText.setBackgroundColor(jobFragment.whiteColor);

            Spannable title = new SpannableString("Job: ");
            title.setSpan(new ForegroundColorSpan(jobFragment.blackColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText drops the previous name before the new one is appended, so each run leaves
            // exactly one caption and value.
            jobFragment.jobNameText.setText(title);

            Spannable cSwitch = new SpannableString(text);
            cSwitch.setSpan(new ForegroundColorSpan(jobFragment.blueColor), 0, cSwitch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jobFragment.jobNameText.append(cSwitch);
        }
    }
}
