/*
 * Hides the progress bar and clears and hides the progress text once a connection is confirmed;
 * unlike ConnectFailedRunnable it leaves listIndex alone.
 */
package com.rentera.rad.connect;

import android.view.View;

class ConnectedUiResetRunnable implements Runnable{
	
	final RetryCallback parent;
	
	ConnectedUiResetRunnable(RetryCallback parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.fragment.progressBar.setVisibility(View.GONE);
		parent.fragment.progressTextView.setText("");
    	parent.fragment.progressTextView.setVisibility(View.GONE);
	}
}
