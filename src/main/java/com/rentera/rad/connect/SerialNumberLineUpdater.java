/*
 * Redraws the serial number line on the fragment's serial view. The background is reset, then the
 * "RT Serial Number: " label goes in the text colour and the given serial in the highlight colour.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class SerialNumberLineUpdater implements Runnable {
	final StoredJobsFragment owner;
	final String text;

	SerialNumberLineUpdater(StoredJobsFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		// Skipped while the fragment is inactive, so its views are not touched after it stops.
		if(!owner.active)
			return;
		owner.serialNumberView.setBackgroundColor(owner.backgroundColor);			
		Spannable line = new SpannableString("RT Serial Number: ");
		line.setSpan(new ForegroundColorSpan(owner.textColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText first so each run replaces, rather than extends, the line.
		owner.serialNumberView.setText(line);
		line = new SpannableString(text);
		line.setSpan(new ForegroundColorSpan(owner.highlightColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.serialNumberView.append(line);
	}
}
