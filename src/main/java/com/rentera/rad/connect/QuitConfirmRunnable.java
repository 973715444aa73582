/*
 * Builds and shows the quit confirmation dialog for the stored-logs screen, posted as a Runnable
 * so it is shown on the UI thread.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class QuitConfirmRunnable implements Runnable {
    final StoredLogsFragment fragment;

    QuitConfirmRunnable(StoredLogsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        AlertDialog.Builder confirmBox = new AlertDialog.Builder(fragment.getActivity());
        confirmBox.setTitle(fragment.getString(R.string.message_my_app_title));
        confirmBox.setIcon(R.drawable.ic_launcher);
        confirmBox.setMessage("Tap OK to quit or Cancel");
        // OK leads to QuitClickListener, which exits, and Cancel leads to
        // StoredLogsQuitCancelListener, which does nothing.
        confirmBox.setPositiveButton("OK", new QuitClickListener(this));
        confirmBox.setNegativeButton("Cancel", new StoredLogsQuitCancelListener(this));
        confirmBox.show();
    }
}
