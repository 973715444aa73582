/*
 * Builds and shows the quit confirmation dialog for the fragment's activity. OK is wired to the
 * listener that finishes and exits, and Cancel to the one that does nothing. As an Android dialog,
 * it has to be shown on the UI thread.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class QuitPromptRunnable implements Runnable {
	final StoredJobsFragment owner;
	
	QuitPromptRunnable(StoredJobsFragment owner){
		this.owner = owner;
	}

	@Override
	public void run() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
    	builder.setTitle(owner.getString(R.string.message_my_app_title));
    	builder.setIcon(R.drawable.ic_launcher);
    	builder.setMessage("Tap OK to quit or Cancel");
    	builder.setPositiveButton("OK", new QuitPromptOkListener(this));
    	builder.setNegativeButton("Cancel", new QuitPromptCancelListener(this));
    	builder.show();
	} 
}
