/*
 * OK handler for the quit prompt. It finishes the fragment's activity and then ends the whole
 * process with System.exit.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class QuitPromptOkListener implements DialogInterface.OnClickListener {
	final QuitPromptRunnable owner;
	
	QuitPromptOkListener(QuitPromptRunnable owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		// Reaches the fragment through the prompt runnable's owner field.
		owner.owner.getActivity().finish();
		System.exit(0);
	}
}
