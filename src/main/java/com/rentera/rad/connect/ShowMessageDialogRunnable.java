package com.rentera.rad.connect;

import android.app.AlertDialog;

/**
 * Builds a one-button alert titled with the app name. It must run on the UI thread while the
 * fragment is attached.
 */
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
        final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(fragment.getActivity());
        alertDialog2.setTitle( fragment.getString( R.string.message_my_app_title) );
        alertDialog2.setIcon(R.drawable.ic_launcher);
        alertDialog2.setMessage( message );
        alertDialog2.setPositiveButton( "OK", new MessageDialogOkListener( this ) );
        alertDialog2.show();
    }
}
