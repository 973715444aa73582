/*
 * OK button of the stored-logs quit dialog; it finishes the activity and ends the process.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class QuitClickListener implements  DialogInterface.OnClickListener {

    final QuitConfirmRunnable parent;

    QuitClickListener(QuitConfirmRunnable parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        parent.fragment.getActivity().finish();
        // Runs after finish(), so the whole process ends, not only the activity.
        System.exit(0);
    }
}
