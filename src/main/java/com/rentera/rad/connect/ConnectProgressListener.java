package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.connection.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

/**
 * Shows each connect attempt in the prompt, and stops connecting after maxConnectAttempts + 1
 * tries unless already connected.
 */
class ConnectProgressListener implements ConnectAttemptListener {
	final ConnectFragment owner;
	
	ConnectProgressListener(ConnectFragment owner){
		this.owner = owner;
	}

	@Override
	public void onConnectAttempt() {
		String rt = owner.getDeviceName();
		// With a maximum of 3, this branch runs four times and numbers prompts 1 to 4. This
		// listener never raises the count past 4.
		if(owner.connectAttempts <= owner.maxConnectAttempts){
			owner.connectAttempts++;
			String firstAttempt =  "".equals(rt) ? owner.getString(R.string.message_connecting_to_device) : "Connecting to " + rt;
			owner.showPrompt(firstAttempt + " # <" + Integer.toString(owner.connectAttempts) + ">");		
		}
		else if(owner.connectAttempts == owner.maxConnectAttempts + 1){
			if(owner.connection.getConnectionState() == ConnectionState.Connected || owner.connection.getConnectionState() == ConnectionState.Connected_Sleeping)
				owner.showPrompt(owner.getString(R.string.message_device_is_connected));
			else{
				owner.stopConnecting();	
				owner.showMessage(owner.getString(R.string.message_device_not_connecting));
				owner.showPrompt("Connection to " + rt + " failed after <" + Integer.toString(owner.connectAttempts) + "> tries");
			}			
		}
		if(owner.connectAttempts > owner.maxConnectAttempts){
			String continuedAttempts = "Connecting to: " + rt;
			owner.showPrompt(continuedAttempts + " # <+ " + Integer.toString(owner.connectAttempts) + ">");
		}	
	}
}
