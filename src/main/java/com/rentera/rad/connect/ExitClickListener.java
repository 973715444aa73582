/*
 * OK button of the exit confirmation dialog; it finishes the settings activity and ends the
 * process.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ExitConfirmRunnable parent;

    ExitClickListener(ExitConfirmRunnable parent) { this.parent = parent;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.getActivity().finish();
        // Runs after finish(), so the whole process ends, not only the activity.
        System.exit(0);
    }
}
