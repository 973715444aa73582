package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.callback.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

/**
 * Counts connect attempts on the host and reports each one in the status line.
 */
class ConnectProgressCallback implements ConnectAttemptListener { 
    
    final JobFragment host;
    
    ConnectProgressCallback(JobFragment j) {
    	host = j;
    }
    
	@Override
	public void onConnectAttempt() {
		String s = host.getDeviceName();
		String t;
					
		// The counter only grows up to maxConnectAttempts + 1. For example, with a max of 3 it
		// reaches 4 and then stays there.
		if (host.connectAttempts <= host.maxConnectAttempts ) {
			host.connectAttempts = host.connectAttempts + 1;
			if ( s == "" ) {
				t =  host.getString(R.string.message_connecting_to_device);
    		} else {
    			t = "Connecting to " + s;
    		}
			t = t + " # <" + Integer.toString(host.connectAttempts) + ">";
			host.showStatus(t);
		} else {
			// Once the counter has stopped at max + 1, this check runs on every later attempt. The
			// link is dropped unless smartSocket is Connected or Connected_Sleeping.
			if ( host.connectAttempts == host.maxConnectAttempts + 1 ) {
				if ( !( host.smartSocket.getState() == ConnectionState.Connected || host.smartSocket.getState() == ConnectionState.Connected_Sleeping ) ) {
					host.disconnect();
    				t = host.getString(R.string.message_device_not_connecting);
    				host.showToast(t);
    				t = "Connection to " + s + " failed after <" + Integer.toString(host.connectAttempts) + "> tries";
    				host.showStatus(t);
    			} else {
    				t =  host.getString(R.string.message_device_is_connected);
        			host.showStatus(t);
    			}
			}
		}
			
		// This runs after both branches, so past the limit its text replaces the status set above.
		if (host.connectAttempts > host.maxConnectAttempts ) {
			t = "Connecting to: " + s;
			t = t + " # <+ " + Integer.toString(host.connectAttempts) + ">";
			host.showStatus(t);
		}
			
	}
}
