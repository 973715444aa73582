package com.rentera.rad.connect;

import android.content.DialogInterface;

class CancelClickListener implements  DialogInterface.OnClickListener{

    final StoredLogsFragment fragment;

    CancelClickListener(StoredLogsFragment fragment){
        this.fragment = fragment;
    }


    /**
     * Empty, since the dialog closes itself after the button press.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
