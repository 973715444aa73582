/*
 * Shows a message in an app-titled dialog with one OK button, posted as a Runnable so it is shown
 * on the UI thread.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class MessageDialogRunnable implements Runnable{

    final StoredLogsFragment fragment;
    final String message;

    MessageDialogRunnable(StoredLogsFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }


    @Override
    public void run() {
        AlertDialog.Builder messageBox = new AlertDialog.Builder(fragment.getActivity());
        messageBox.setTitle(fragment.getString(R.string.message_my_app_title));
        messageBox.setIcon(R.drawable.ic_launcher);
        messageBox.setMessage(message);
        // OK has a do-nothing listener, so pressing it only closes the dialog.
        messageBox.setPositiveButton("OK", new MessageDialogDismissListener(this));
        messageBox.show();

    }


}
