/*
 * Rebuilds a JobFragment's battery label: a black "Battery: " caption followed by a charge
 * percentage coloured by band. The percentage comes from the fragment's batteryLevel, converted by
 * voltageToPercent. Once the fragment's resumed flag is false, the run does nothing.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class BatteryLabelRunnable implements Runnable
{
    final JobFragment owner;

    BatteryLabelRunnable(JobFragment a)
    {
        owner = a;
    }



    @Override
    public void run()
    {
        // check if we've already been destroyed
        if (owner.resumed)
        {
            owner.batteryText.setBackgroundColor(owner.whiteColor);

            Spannable title = new SpannableString("Battery: ");
            title.setSpan(new ForegroundColorSpan(owner.blackColor), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText replaces the old contents, so the percentage appended below never piles up
            // across runs.
            owner.batteryText.setText(title);

            // A level of zero or less leaves only the caption, so no percentage shows until a
            // reading has arrived.
            if (owner.batteryLevel > 0.0)
            {
                long pctBatt = owner.voltageToPercent(owner.batteryLevel);

                Spannable cSwitch = new SpannableString(Long.toString(pctBatt)+ " %");

                // The bands are: above 66 green, 34 to 66 orange, 33 or below red. For example, 50
                // shows orange and 20 shows red.
                if (pctBatt > 66)
                {
                    cSwitch.setSpan(new ForegroundColorSpan(owner.greenColor), 0, cSwitch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else if (pctBatt > 33)
                {
                    cSwitch.setSpan(new ForegroundColorSpan(owner.orangeColor), 0, cSwitch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    cSwitch.setSpan(new ForegroundColorSpan(owner.redColor), 0, cSwitch.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                owner.batteryText.append(cSwitch);
            }
        }
    }
}
