/*
 * Builds and shows a quit confirmation dialog with the app's title and icon. OK goes to
 * QuitOkListener, which ends the app, and Cancel goes to a listener that does nothing.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class QuitDialogRunnable implements Runnable {
    final ConnectFragment fragment;

    QuitDialogRunnable(ConnectFragment connectFragment) {
        fragment = connectFragment;
    }

    @Override
    public void run() {
        // The builder needs the fragment's activity as its context, so this must run on the UI
        // thread while the fragment is attached.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        alertDialogBuilder.setTitle(fragment.getString(R.string.message_my_app_title));
        alertDialogBuilder.setIcon(R.drawable.ic_launcher);

        alertDialogBuilder.setMessage("Tap OK to quit or Cancel")
                .setPositiveButton("OK", new QuitOkListener(this)).
                setNegativeButton("Cancel", new ConnectQuitCancelListener(this));
        alertDialogBuilder.show();
    }

}
