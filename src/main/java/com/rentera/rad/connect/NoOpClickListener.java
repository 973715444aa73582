/*
 * Dialog button listener whose onClick does nothing, so a press only dismisses the dialog.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	
	final JobFragment host;
	
	NoOpClickListener(JobFragment j) {
		host = j;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
    				
	}	
}
