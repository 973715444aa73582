package com.rentera.rad.connect;

import android.content.DialogInterface;

class DialogOkListener2 implements DialogInterface.OnClickListener {
    /**
     * Left empty because the dialog dismisses itself after the button is pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

    DialogOkListener2(AlertDialogShower eapManualHandler) {
        runner = eapManualHandler;
    }

    final AlertDialogShower runner;
}
