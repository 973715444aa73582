/*
 * OK button of the record-format help dialog; it does nothing, so the button just closes the
 * dialog.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class HelpDismissListener implements  DialogInterface.OnClickListener {
    final RecordFormatHelpRunnable parent;

    HelpDismissListener(RecordFormatHelpRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
