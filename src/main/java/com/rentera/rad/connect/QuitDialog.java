/*
 * Shows a quit confirmation dialog titled with the app title string. OK goes to
 * QuitConfirmListener, which ends the app, and Cancel goes to QuitCancelListener, which does
 * nothing.
 */
package com.rentera.rad.connect;

import android.app.AlertDialog;

class QuitDialog implements Runnable {
	
	final JobFragment host;
	
	QuitDialog(JobFragment j) {
		host = j;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder( host.getActivity());
        String t = host.getString(R.string.message_my_app_title);
        builder.setTitle(t);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("Tap OK to quit or Cancel");
        builder.setPositiveButton("OK", new QuitConfirmListener(this));
        builder.setNegativeButton("Cancel", new QuitCancelListener(this));
        builder.show();
	}
}
