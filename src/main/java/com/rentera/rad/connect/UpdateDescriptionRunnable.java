/*
 * Fills the description detail line on the UI thread, only while the fragment is active, with a
 * label in textColor followed by the description in highlightColor.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class UpdateDescriptionRunnable implements Runnable {

	final String description;
	final StoredJobsFragment fragment;
	
	UpdateDescriptionRunnable(StoredJobsFragment fragment, String description) {
		this.fragment = fragment;
		this.description = description;
	}
	
	@Override
	public void run()
	{
		if( fragment.active )
		{
			fragment.descriptionView.setBackgroundColor( fragment.backgroundColor );
			
			// The label in the text color
			Spannable wordToSpan = new SpannableString( "Description: " );
			wordToSpan.setSpan(new ForegroundColorSpan(fragment.textColor), 0, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	        // setText resets the line to just the label, so the appended value replaces the
	        // previous description instead of adding to it.
	        fragment.descriptionView.setText(wordToSpan);
	        
	        // and the value in the highlight color
        	wordToSpan = new SpannableString( description);
			wordToSpan.setSpan(new ForegroundColorSpan(fragment.highlightColor), 0, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	        fragment.descriptionView.append(wordToSpan);
		}
	}
}
