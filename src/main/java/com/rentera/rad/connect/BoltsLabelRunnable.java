/*
 * Writes a black "Bolts: " caption and the given text in blue into the fragment's bolts label.
 * Once the fragment's resumed flag is false, the update is skipped.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class BoltsLabelRunnable implements Runnable
{
    final JobFragment jobFragment;
    final String text;

    BoltsLabelRunnable(JobFragment j, String t)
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
            jobFragment.boltsText.setBackgroundColor(jobFragment.whiteColor);

            Spannable title = new SpannableString("Bolts: ");
            title.setSpan(new ForegroundColorSpan(jobFragment.blackColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText clears the earlier contents before append adds the value, so repeated runs
            // replace the label rather than extend it.
            jobFragment.boltsText.setText(title);

            Spannable cSwitch = new SpannableString(text);
            cSwitch.setSpan(new ForegroundColorSpan(jobFragment.blueColor), 0, cSwitch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jobFragment.boltsText.append(cSwitch);
        }
    }
}
