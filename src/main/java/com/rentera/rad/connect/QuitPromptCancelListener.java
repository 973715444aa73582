/*
 * Cancel handler for the quit prompt. Its click does nothing, so the dialog closes and the app
 * keeps running.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class QuitPromptCancelListener implements DialogInterface.OnClickListener {
	final QuitPromptRunnable owner;
	
	QuitPromptCancelListener(QuitPromptRunnable owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
	}
}
