/*
 * OK button handler for SetPreferenceActivity that returns RESULT_OK with an intent carrying no
 * extras, then closes the activity.
 */
package com.rentera.rad.connect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PreferenceOkListener implements View.OnClickListener
{
    final SetPreferenceActivity activity;

    PreferenceOkListener(SetPreferenceActivity a)
    {
        activity = a;
    }



    public void onClick(View v)
    {
        // return result and finish this Activity
        Intent intent = new Intent();
        // setResult comes before finish so the result is delivered to the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
