/*
 * Cancel button handler for SetPreferenceActivity: it hands the caller RESULT_CANCELED with an
 * empty intent and closes the activity.
 */
package com.rentera.rad.connect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PreferenceCancelListener implements View.OnClickListener
{
    final SetPreferenceActivity activity;

    PreferenceCancelListener(SetPreferenceActivity a)
    {
        activity = a;
    }



    public void onClick(View v)
    {
        // return a cancelled result and finish this Activity
        Intent intent = new Intent();
        // The result must be set before finish so the starting activity receives it.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
