/*
 * Makes Enter in the job dialog act as the create button. On key down it copies the form into the
 * detail, reports it to the listener and dismisses.
 */
package com.rentera.rad.job;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

// Listener for when enter is pressed to simulate the create button being clicked
class JobDialogKeyListener implements DialogInterface.OnKeyListener {
    final JobCreateDialog dialog;
    JobDialogKeyListener(JobCreateDialog dialog)
    {
        this.dialog = dialog;
    }
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
        (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            // Call listener callback fn
            if (this.dialog.listener != null) {
                try {
                    this.dialog.collectInput(this.dialog.getView(), this.dialog.detail);
                    this.dialog.listener.onJobCreated(this.dialog.detail, this.dialog.drawingType);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    // Consumes the key and keeps the dialog open, so a form that failed to parse
                    // can be corrected.
                    return true;
                }
            }
            this.dialog.dismiss();
            if (this.dialog.getView() != null) {
                InputMethodManager imm = (InputMethodManager) this.dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.dialog.getView().getWindowToken(), 0);
            }
            return true;

        }
        // Other keys, and the Enter key-up, fall through to the dialog's default handling.
        return false;
    }
}
