/*
 * Shows an alert dialog with the stored message, the app title and launcher icon, and an OK button
 * handled by ConnectErrorOkListener.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

/***
 * 		Show Error Dialog
 */
class ConnectErrorDialogRunnable implements Runnable{
	
	final ConnectFragment fragment;
	final String msg;
	
	ConnectErrorDialogRunnable(ConnectFragment frag, String msg){
		//setup
		this.fragment = frag;
		this.msg = msg;
	}
	
	@Override
	public void run()
	{
		// Builds on the fragment's activity, so run() needs the fragment attached and belongs on
		// the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		// Add the buttons
		builder.setTitle(fragment.getString(R.string.message_my_app_title));
		builder.setIcon(R.drawable.ic_launcher);
		
		builder.setMessage(msg);
		
		builder.setPositiveButton("OK", new ConnectErrorOkListener(this));
		
		// Create the AlertDialog
		builder.show();
	}

}
