/*
 * Shows a message in an AlertDialog that has the app title, the launcher icon and a single OK
 * button. It needs the fragment's activity as its context and, like any dialog, must run on the UI
 * thread.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class TorqueGraphsErrorDialogRunnable implements Runnable {
    final TorqueGraphsFragment fragment;
    final String message;

    TorqueGraphsErrorDialogRunnable(TorqueGraphsFragment f, String str) {
        fragment = f;
        message = str;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder.setTitle(fragment.getString(R.string.message_my_app_title));
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new TorqueGraphsDialogOkListener(this));
        builder.show();
    }
}
