/*
 * Switches the UI into scanning mode: the scan button reads Cancel, the status shows "scanning.."
 * after the device name, and the progress bar appears.
 */
package com.rentera.rad.connect;

import android.view.View;

/***
 * 		Setup items for scanning
 */
class ScanStartRunnable implements Runnable{
	
	final ScanButtonListener parent;
	
	ScanStartRunnable(ScanButtonListener parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.fragment.scanButton.setText("Cancel");
		parent.fragment.connectionStatusView.setText(parent.fragment.getCurrentDeviceName() + "> " + "scanning..");
	    parent.fragment.progressBar.setVisibility(View.VISIBLE);
	}
}
