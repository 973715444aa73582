package com.rentera.rad.connect;

import android.view.View;

class StopScanClickListener implements View.OnClickListener{
	
	final ConnectFragment3 fragment;
	
	StopScanClickListener(ConnectFragment3 frag){
		fragment = frag;
	}

	@Override
	public void onClick(View view) {

		// Acts only while the progress text is the one startScan sets. Any other tap is ignored.
		if(fragment.progressTextView.getText().toString().contains("Tap here to stop scan"))
			fragment.stopScan();
		
	}

}
