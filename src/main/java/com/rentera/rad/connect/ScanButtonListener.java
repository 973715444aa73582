package com.rentera.rad.connect;

import android.view.View;

/**
 * 		Click Listener for button
 */
class ScanButtonListener implements View.OnClickListener{

	/**
	 * Toggles a scan from the scan button. ScanStartRunnable sets the label to "Cancel" while a
	 * scan runs.
	 */
	final ConnectFragment fragment;

	ScanButtonListener(ConnectFragment frag){
		fragment = frag;
	}

	/***
	 * 		Start/cancel scan
	 */
	@Override
	public void onClick(View view)
	{
		// The scanning flag decides between start and cancel. Both go through the fragment's
		// startScan/stopScan, so a button scan can also be stopped from the progress text.
		if(!fragment.scanning){
			fragment.startScan();

			//Show running animation
			if(fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new ScanStartRunnable(this));
		}
		else{
			fragment.stopScan();

			//Show ready status
			if(fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new ScanCancelRunnable(this));
		}
	}
}
