/*
 * Sets the device list view to "List of Devices { text }" while the fragment is attached; the else
 * branch shows a fixed placeholder instead.
 */
package com.rentera.rad.connect;

class DeviceListTextRunnable implements Runnable{
	
	final ConnectFragment fragment;
	final String text;
	
	DeviceListTextRunnable(ConnectFragment frag, String text){
		this.fragment = frag;
		this.text = text;
	}

	@Override
	public void run() {
		if(fragment.attached){
			if(text!= "")fragment.deviceListView.setText("List of Devices { "+ text + " }");
			else fragment.deviceListView.setText("List of Devices { Serial Numbers }");
		}
	}
}
