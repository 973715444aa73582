package com.rentera.rad.connect;

import android.content.DialogInterface;

/**
 * Empty handler, since the AlertDialog dismisses itself after the click.
 */
class DialogOkListener4 implements DialogInterface.OnClickListener{
	
	final ErrorDialogRunnable3 parent;
	
	DialogOkListener4(ErrorDialogRunnable3 parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
