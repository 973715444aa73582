/*
 * Handles the OK button of AlertDialogShower's alert; the click itself runs no code of its own.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

    AlertOkListener(AlertDialogShower shower) {
        runner = shower;
    }

    final AlertDialogShower runner;
}
