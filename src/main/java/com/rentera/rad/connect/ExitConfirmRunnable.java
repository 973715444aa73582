/*
 * Builds and shows the exit confirmation dialog for the settings screen, posted as a Runnable so
 * it is shown on the UI thread.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class ExitConfirmRunnable implements Runnable{

    final DeviceSettingsFragment fragment;

    ExitConfirmRunnable(DeviceSettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlertDialog.Builder confirmBox = new AlertDialog.Builder(fragment.getActivity());
        confirmBox.setTitle(fragment.getString(R.string.message_my_app_title));
        confirmBox.setIcon(R.drawable.ic_launcher);
        confirmBox.setMessage("Tap OK to quit or Cancel");
        // OK leads to ExitClickListener, which ends the process, and Cancel leads to
        // ExitCancelListener, which does nothing.
        confirmBox.setPositiveButton("OK", new ExitClickListener(this));
        confirmBox.setNegativeButton("Cancel", new ExitCancelListener(this));
        confirmBox.show();
    }
}
