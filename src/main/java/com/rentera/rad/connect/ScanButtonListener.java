package com.rentera.rad.connect;

import android.view.View;

import com.rentera.radrt.smartsocket.tool.CommsType;
import com.rentera.radrt.smartsocket.tool.RadrtManager;

import java.util.EnumSet;

/**
 * 		Click Listener for button
 */
class ScanButtonListener implements View.OnClickListener{

	/**
	 * Toggles a scan from the scan button. ScanStartRunnable sets the label to "Cancel" while a
	 * scan runs.
	 */
	final ConnectFragment3 fragment;

	ScanButtonListener(ConnectFragment3 frag){
		fragment = frag;
	}

	/***
	 * 		Start/cancel scan
	 */
	@Override
	public void onClick(View view)
	{
		//Clear out the adapter if it has devices and we are not canceling the scan
		if(fragment.adapter != null && fragment.adapter.getCount() > 0 && fragment.scanButton.getText() != "Cancel"){
			fragment.adapter.clear();
			fragment.adapter.notifyDataSetChanged();
		}

		// The scanning flag decides between start and cancel. Unlike startScan, starting here does
		// not set the "Tap here to stop scan" progress text.
		if(!fragment.scanning){
			//Set Scanning mode
			fragment.scanning = true;

			//Clear adapter
			fragment.adapter.clear();
			fragment.adapter.notifyDataSetChanged();

			//Tell tool to start scanning
			RadrtManager.setEnabledComms(EnumSet.of(CommsType.COMMS_BLUETOOTH));

			//Show running animation
			if(fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new ScanStartRunnable(this));
		}
		else{

			//Stop Scanning mode
			fragment.scanning = false;

			//Tell tool to stop scanning
			RadrtManager.cancelDiscovery();

			//Show ready status
			if(fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new ScanCancelRunnable(this));
		}
	}
}
