/*
 * Lets the user stop a scan by tapping the progress text, but only while it contains the "Tap here
 * to stop scan" prompt.
 */
package com.rentera.rad.connect;

import android.view.View;

class StopScanClickListener implements View.OnClickListener{
	
	final ConnectFragment fragment;
	
	StopScanClickListener(ConnectFragment frag){
		fragment = frag;
	}

	@Override
	public void onClick(View view) {

		if(fragment.progressTextView.getText().toString().contains("Tap here to stop scan"))
			fragment.stopScan();
		
	}

}
