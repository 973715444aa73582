package com.rentera.rad.connect;

import android.content.DialogInterface;

class QuitCancelListener4 implements DialogInterface.OnClickListener {
	final QuitPromptRunnable owner;
	
	QuitCancelListener4(QuitPromptRunnable owner){
		this.owner = owner;
	}

	/**
	 * Nothing to do here, because the dialog dismisses itself on any button.
	 */
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
	}
}
