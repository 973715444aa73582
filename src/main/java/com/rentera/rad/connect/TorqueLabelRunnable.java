/*
 * Fills the fragment's torque label with a black "Torque: " caption and the given reading text in
 * blue, skipping the update once resumed is false.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class TorqueLabelRunnable implements Runnable
{
    final JobFragment jobFragment;
    final String text;

    TorqueLabelRunnable(JobFragment j, String t)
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
            jobFragment.torqueText.setBackgroundColor(jobFragment.whiteColor);

            Spannable title = new SpannableString("Torque: ");
            title.setSpan(new ForegroundColorSpan(jobFragment.blackColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The caption is set first to clear the old reading, so each run shows only the newest
            // torque text.
            jobFragment.torqueText.setText(title);

            Spannable cSwitch = new SpannableString(text);
            cSwitch.setSpan(new ForegroundColorSpan(jobFragment.blueColor), 0, cSwitch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jobFragment.torqueText.append(cSwitch);
        }
    }
}
