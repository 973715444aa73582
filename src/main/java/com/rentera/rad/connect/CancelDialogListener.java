/*
 * Handles Cancel on the dialog that offers to switch devices; the click does nothing, so the
 * current connection stays as it is.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeviceItemClickListener listener;

    CancelDialogListener(DeviceItemClickListener deviceItemClickListener) {
        listener = deviceItemClickListener;
    }

    public void onClick(DialogInterface dialog, int i) {
        //Do nothing
    }
}
