package com.rentera.rad.job;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Create button click listener
class CreateJobClickListener implements View.OnClickListener
{
    final JobCreateDialog dialog;
    CreateJobClickListener(JobCreateDialog dialog)
    {
        this.dialog = dialog;
    }
    /**
     * Any exception from reading the form or from the callback is printed, and the dialog stays
     * open with what was entered; otherwise it is dismissed once the job is reported.
     */
    public void onClick(View v) {
        // Call listener callback fn
        if (this.dialog.listener != null) {
            try {
                this.dialog.collectInput(this.dialog.getView(), this.dialog.detail);
                this.dialog.listener.onJobCreated(this.dialog.detail, this.dialog.drawingType);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        this.dialog.dismiss();
        // Hides the soft keyboard using the view's window token, and is skipped once no view
        // exists.
        if (this.dialog.getView() != null) {
            InputMethodManager imm = (InputMethodManager) this.dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.dialog.getView().getWindowToken(), 0);
        }
    }
}
