/*
 * Confirms quitting by finishing the host's activity and then calling System.exit(0), which ends
 * the whole process and not only the screen.
 */
package com.rentera.rad.connect;

import android.content.DialogInterface;

class QuitConfirmListener implements DialogInterface.OnClickListener {
	
	final QuitDialog owner;
	
	QuitConfirmListener(QuitDialog qd) {
		owner = qd;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    owner.host.getActivity().finish();
	    System.exit(0);
	}
}
