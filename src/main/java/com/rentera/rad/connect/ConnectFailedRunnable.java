/*
 * Resets the connect UI after a failed attempt: hides the progress bar, clears and hides the
 * progress text, and sets the fragment's listIndex to -1.
 */
package com.rentera.rad.connect;

import android.view.View;

/***
 * 
 * 		Something has gone wrong, reset UI
 *
 */
class ConnectFailedRunnable implements Runnable{
	
	final RetryCallback parent;
	
	ConnectFailedRunnable(RetryCallback parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.fragment.progressBar.setVisibility(View.GONE);
		parent.fragment.progressTextView.setText("");
    	parent.fragment.progressTextView.setVisibility(View.GONE);
    	parent.fragment.listIndex=-1;
	}
}
