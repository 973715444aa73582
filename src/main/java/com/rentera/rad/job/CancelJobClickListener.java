/*
 * Closes the job creation dialog without reporting any job to the listener.
 */
package com.rentera.rad.job;

import android.view.View;

// Cancel button click listener
class CancelJobClickListener implements View.OnClickListener {
    final JobCreateDialog dialog;
    CancelJobClickListener(JobCreateDialog dialog)
    {
        this.dialog = dialog;
    }
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
