/*
 * Puts the given text into the progress text view, doing nothing once the fragment is detached.
 */
package com.rentera.rad.connect;

class ProgressTextRunnable implements Runnable{
	
	final ConnectFragment fragment;
	final String text;
	
	ProgressTextRunnable(ConnectFragment frag, String text){
		this.fragment = frag;
		this.text = text;
	}

	@Override
	public void run() {
		if(fragment.attached)
	        fragment.progressTextView.setText(text);
		
	}
	
}
