package com.rentera.rad.connect;

import android.widget.Toast;

/**
 * Shows the message as a short toast, but only while host.resumed is true.
 */
class ToastPost implements Runnable { 
    final String message;
    final JobFragment host;
    
    ToastPost(JobFragment j, String s) {
    	host = j;
    	message = s;
    }
    
	public void run() { 
		
		if ( host.resumed ) {
    		Toast toast = Toast.makeText(host.getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
    		toast.show();
    	}
	}
}
