/*
 * Ends the app when OK is tapped on the quit dialog: the activity is finished, then the whole
 * process exits with status 0.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class QuitOkListener implements DialogInterface.OnClickListener {
    final QuitDialogRunnable quitDialog;

    QuitOkListener(QuitDialogRunnable quitDialogRunnable) {

        quitDialog = quitDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        quitDialog.fragment.getActivity().finish();
        System.exit(0);
    }
}
