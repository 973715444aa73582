/*
 * Builds and shows a three-item dialog when a job completes; the position of each item is the
 * which value that CompletionClickListener switches on.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class CompletionDialog implements Runnable {
	
	final JobFragment host;
	
	CompletionDialog(JobFragment j) {
		host = j;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("Process Job Completed.");
        builder.setItems(new CharSequence[] 
                {"Continue job", "Finish and Save job", "Finish but don't save job"}, new CompletionClickListener(this));			            	
        builder.create().show();
	}
}
