/*
 * Updates the host's status on each connection tick and counts the ticks in host.retryCount. While
 * the count is at most maxAttempts it grows by one and a numbered "Connecting" message is shown.
 * Once it reaches maxAttempts + 1, the socket state decides between disconnecting with a failure
 * message and reporting the device as connected.
 */
package com.rentera.rad.connect;

import com.rentera.radrt.smartsocket.util.ConnectAttemptListener;
import com.rentera.radrt.smartsocket.tool.ConnectionState;

class ConnectProgressCallback implements ConnectAttemptListener { 
    
    final JobFragment host;
    
    ConnectProgressCallback(JobFragment j) {
    	host = j;
    }
    
	@Override
	public void onTick() {
		String s = host.getDeviceName();
		String t;
					
		// With maxAttempts 5 and a count starting at 0, six ticks take the count from 1 to 6.
		// Every later tick finds it equal to 6 and repeats the state check below.
		if (host.retryCount <= host.maxAttempts ) {
			host.retryCount = host.retryCount + 1;
			// An empty device name falls back to the generic connecting string resource.
			if ( s.isEmpty() ) {
				t =  host.getString(R.string.message_connecting_to_device);
    		} else {
    			t = "Connecting to " + s;
    		}
			t = t + " # <" + Integer.toString(host.retryCount) + ">";
			host.setStatus(t);
		} else {
			if ( host.retryCount == host.maxAttempts + 1 ) {
				// Both Connected and Connected_Sleeping count as a live link, so only other states
				// lead to a disconnect.
				if ( !( host.socket.getState() == ConnectionState.Connected || host.socket.getState() == ConnectionState.Connected_Sleeping ) ) {
					host.disconnectDevice();
    				t = host.getString(R.string.message_device_not_connecting);
    				host.showMessage(t);
    				t = "Connection to " + s + " failed after <" + Integer.toString(host.retryCount) + "> tries";
    				host.setStatus(t);
    			} else {
    				t =  host.getString(R.string.message_device_is_connected);
        			host.setStatus(t);
    			}
			}
		}
			
		// Only past max + 1, which the counter never passes, so the status set above stays.
		if (host.retryCount > host.maxAttempts + 1 ) {
			t = "Connecting to: " + s;
			t = t + " # <+ " + Integer.toString(host.retryCount) + ">";
			host.setStatus(t);
		}
			
	}
}
