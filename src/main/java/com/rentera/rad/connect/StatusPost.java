package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Runnable that writes one status line into host.statusView. It does nothing once host.uiActive is
 * false.
 */
class StatusPost implements Runnable { 
    final String message;
    final JobFragment host;
    
    StatusPost(JobFragment j, String s) {
    	host = j;
    	message = s;
    }
    
    @Override
	public void run() { 
		if ( host.uiActive ) {
	  		// With no device name, the line reads "Status: " and then the message. Otherwise it
	  		// reads "<device name>> " and then the message. Labels use statusLabelColor and the
	  		// message uses statusTextColor.
	  		if ( host.getDeviceName().length() == 0 ) { // no device name known yet
	  			host.statusView.setBackgroundColor(host.statusBackgroundColor);         
	  			Spannable WordtoSpan = new SpannableString("Status: ");        
	  			WordtoSpan.setSpan(new ForegroundColorSpan(host.statusLabelColor), 0, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			host.statusView.setText(WordtoSpan);
	  			Spannable WordtoSpan2 = new SpannableString(message);
	  			WordtoSpan2.setSpan(new ForegroundColorSpan(host.statusTextColor), 0, WordtoSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			host.statusView.append(WordtoSpan2);
	  		} else {
	  			host.statusView.setBackgroundColor(host.statusBackgroundColor);         
	  			// The name is cached here; CompletionClickListener later stores it as the run's
	  			// serial number.
	  			host.deviceName = host.getDeviceName();
	  			Spannable WordtoSpan = new SpannableString(host.deviceName);        
	  			WordtoSpan.setSpan(new ForegroundColorSpan(host.statusLabelColor), 0, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			// setText replaces the previous line, and the appends below add to it, so this
	  			// must run first.
	  			host.statusView.setText(WordtoSpan);
	  			String s1 = "> " ;
	  			Spannable WordtoSpan1 = new SpannableString(s1);        
	  			WordtoSpan1.setSpan(new ForegroundColorSpan(host.statusLabelColor), 0, WordtoSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			host.statusView.append(WordtoSpan1);
	  			Spannable WordtoSpan2 = new SpannableString(message);
	  			WordtoSpan2.setSpan(new ForegroundColorSpan(host.statusTextColor), 0, WordtoSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			host.statusView.append(WordtoSpan2);
	  		}
		}
	}
}
