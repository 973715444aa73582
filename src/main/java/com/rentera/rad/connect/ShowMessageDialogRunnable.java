/*
 * Builds and shows a titled alert dialog with one message and an OK button; showAlertDialog posts
 * it with runOnUiThread because dialogs must be built on the UI thread.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class ShowMessageDialogRunnable implements Runnable
{
    final String message;
    final StoredJobsFragment fragment;

    ShowMessageDialogRunnable( StoredJobsFragment fragment, String message )
    {
        this.fragment = fragment;
        this.message = message;
    }
    @Override
    public void run()
    {
        // getActivity() is read when run executes, so the fragment must still be attached at that
        // point.
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle( fragment.getString( R.string.message_my_app_title) );
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage( message );
        builder.setPositiveButton( "OK", new MessageDialogOkListener( this ) );
        builder.show();
    }
}
