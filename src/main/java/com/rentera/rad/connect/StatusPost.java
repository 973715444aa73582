/*
 * Renders one status line into host.statusText on a white background: a black prefix, then the
 * message in blue. The prefix is "Status: " while the host has no device name; otherwise it is the
 * device name followed by "> ", so device "RAD-1" with message "Ready" shows "RAD-1> Ready".
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Runnable that writes one status line into host.statusText. It does nothing once host.resumed is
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
		if ( host.resumed ) {
	  		// A zero-length name means no device is known yet; this branch leaves savedDeviceName
	  		// untouched.
	  		if ( host.getDeviceName().length() == 0 ) { // no device name known yet
	  			host.statusText.setBackgroundColor(host.whiteColor);         
	  			Spannable WordtoSpan = new SpannableString("Status: ");        
	  			// Each span covers its whole string, from 0 to its length, and
	  			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended after
	  			// it.
	  			WordtoSpan.setSpan(new ForegroundColorSpan(host.blackColor), 0, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			// setText replaces the previous line before the appends, so each post shows a
	  			// single status and lines do not pile up.
	  			host.statusText.setText(WordtoSpan);
	  			Spannable WordtoSpan2 = new SpannableString(message);
	  			WordtoSpan2.setSpan(new ForegroundColorSpan(host.blueColor), 0, WordtoSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			host.statusText.append(WordtoSpan2);
	  		} else {
	  			host.statusText.setBackgroundColor(host.whiteColor);         
	  			// The current name is kept in savedDeviceName, which CompletionClickListener
	  			// writes into the job run as its serial number.
	  			host.savedDeviceName = host.getDeviceName();
	  			Spannable WordtoSpan = new SpannableString(host.savedDeviceName);        
	  			WordtoSpan.setSpan(new ForegroundColorSpan(host.blackColor), 0, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			host.statusText.setText(WordtoSpan);
	  			String s1 = "> " ;
	  			Spannable WordtoSpan1 = new SpannableString(s1);        
	  			WordtoSpan1.setSpan(new ForegroundColorSpan(host.blackColor), 0, WordtoSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			host.statusText.append(WordtoSpan1);
	  			Spannable WordtoSpan2 = new SpannableString(message);
	  			WordtoSpan2.setSpan(new ForegroundColorSpan(host.blueColor), 0, WordtoSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);         
	  			host.statusText.append(WordtoSpan2);
	  		}
		}
	}
}
