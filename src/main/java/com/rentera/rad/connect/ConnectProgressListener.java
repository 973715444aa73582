/*
 * Reports connection progress on each tick by counting attempts on the fragment and writing a
 * numbered status line. Once the count passes the retry limit, it checks the device state. A
 * connected device is reported as such; otherwise it disconnects and shows a failure dialog and
 * status. Counts beyond that are shown with a plus sign.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

class ConnectProgressListener implements ConnectAttemptListener {
	final StoredJobsFragment owner;
	
	ConnectProgressListener(StoredJobsFragment owner){
		this.owner = owner;
	}

	@Override
	public void onTick() {
		String rt = owner.getDeviceName();
		// With maxRetries 3 and a count starting at 0, ticks one to four raise the count and show
		// #<1> to #<4>.
		if(owner.attemptCount <= owner.maxRetries){
			owner.attemptCount++;
			// An empty device name falls back to the generic connecting message.
			String firstAttempt =  "".equals(rt) ? owner.getString(R.string.message_connecting_to_device) : "Connecting to " + rt;
			owner.showStatusText(firstAttempt + " # <" + Integer.toString(owner.attemptCount) + ">");		
		}
		else if(owner.attemptCount == owner.maxRetries + 1){
			if(owner.device.getState() == ConnectionState.Connected || owner.device.getState() == ConnectionState.Connected_Sleeping)
				owner.showStatusText(owner.getString(R.string.message_device_is_connected));
			else{
				owner.disconnect();	
				owner.showDisconnectedDialog(owner.getString(R.string.message_device_not_connecting));
				owner.showStatusText("Connection to " + rt + " failed after <" + Integer.toString(owner.attemptCount) + "> tries");
			}			
		}
		// Only counts above maxRetries + 1 reach this line, shown as "# <+ n>".
		if(owner.attemptCount > owner.maxRetries + 1){
			String continuedAttempts = "Connecting to: " + rt;
			owner.showStatusText(continuedAttempts + " # <+ " + Integer.toString(owner.attemptCount) + ">");
		}	
	}
}
