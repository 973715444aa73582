/*
 * Handles the error dialog's OK button; onClick does nothing itself, so the dialog simply closes
 * on its default behaviour.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class ConnectErrorOkListener implements DialogInterface.OnClickListener{
	
	final ConnectErrorDialogRunnable parent;
	
	ConnectErrorOkListener(ConnectErrorDialogRunnable parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
