/*
 * Builds and shows a one-button alert in the fragment's activity, with the app title string, the
 * launcher icon and the given message. Because it is a Runnable, it can be posted to the UI
 * thread.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class AlertDialogShower implements Runnable {
    @Override
    public void run() {
        // Needs the fragment to be attached, since getActivity() supplies the dialog's context.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment. getActivity());

// set title
        alertDialogBuilder.setTitle(fragment. getString(R.string.message_my_app_title));

// set dialog icon
        alertDialogBuilder.setIcon(R.drawable.ic_launcher);

// set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("OK", new AlertOkListener(this));

// create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

// show it
        alertDialog.show();
    }

    AlertDialogShower(DeviceSettingsFragment deviceFragment, String alertMessage) {
        fragment = deviceFragment;
        message = alertMessage;
    }

    final DeviceSettingsFragment fragment;
    final String message;
}
