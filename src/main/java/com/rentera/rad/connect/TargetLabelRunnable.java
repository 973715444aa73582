/*
 * Fills the fragment's target label with a black "Target: " caption and the given target text in
 * blue, skipping the update once resumed is false.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class TargetLabelRunnable implements Runnable
{
    final JobFragment jobFragment;
    final String text;

    TargetLabelRunnable(JobFragment j, String t)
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
            jobFragment.targetText.setBackgroundColor(jobFragment.whiteColor);

            Spannable title = new SpannableString("Target: ");
            title.setSpan(new ForegroundColorSpan(jobFragment.blackColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText resets the label before the value is appended, so an empty text leaves just
            // the caption.
            jobFragment.targetText.setText(title);

            Spannable cSwitch = new SpannableString(text);
            cSwitch.setSpan(new ForegroundColorSpan(jobFragment.blueColor), 0, cSwitch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jobFragment.targetText.append(cSwitch);
        }
    }
}
