/*
 * Shows an alert with the app title, the launcher icon and the stored message, closed by an OK
 * button with a no-op listener.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class ErrorDialogRunnable implements Runnable
{
    final JobFragment jobFragment;
    final String message;

    ErrorDialogRunnable(JobFragment j, String m)
    {
        jobFragment = j;
        message = m;
    }



    public void run()
    {
        // getActivity must return an attached activity when this runs, because the builder uses it
        // as its context.
        AlertDialog.Builder builder = new AlertDialog.Builder(jobFragment.getActivity());
        builder.setTitle(jobFragment.getString(R.string.message_my_app_title));
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogOkListener(ErrorDialogRunnable.this));
        builder.show();

    }
}
