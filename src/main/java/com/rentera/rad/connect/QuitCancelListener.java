/*
 * Cancel handler for the quit dialog; its onClick is empty, so cancelling leaves the app as it
 * was.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class QuitCancelListener implements DialogInterface.OnClickListener {

	final QuitDialog owner;
	
	QuitCancelListener(QuitDialog qd) {
		owner = qd;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
