/*
 * Restores the scan UI after a cancel: relabels the button Scan, writes "scan cancelled" after the
 * device name prefix, hides the progress bar, and clears and hides the progress text.
 */
package com.rentera.rad.connect;

import android.view.View;

/***
 * 		Runnable for scan cancelled GUI updates
 */
class ScanCancelRunnable implements Runnable{
	
	final ScanButtonListener parent;
	
	ScanCancelRunnable(ScanButtonListener parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.fragment.scanButton.setText("Scan");
		parent.fragment.connectionStatusView.setText(parent.fragment.getCurrentDeviceName() + "> " +"scan cancelled");
		parent.fragment.progressBar.setVisibility(View.GONE);
		parent.fragment.progressTextView.setText("");
		parent.fragment.progressTextView.setVisibility(View.GONE);
	}
}
