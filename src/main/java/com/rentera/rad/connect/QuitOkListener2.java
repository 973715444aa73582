package com.rentera.rad.connect;

import android.content.DialogInterface;

class QuitOkListener2 implements DialogInterface.OnClickListener {
	final QuitPromptRunnable owner;
	
	QuitOkListener2(QuitPromptRunnable owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		owner.owner.getActivity().finish();
		// Finishing the activity alone leaves the process running; exit ends it as well.
		System.exit(0);
	}
}
