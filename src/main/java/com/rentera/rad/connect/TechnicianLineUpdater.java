/*
 * Redraws the technician line on the fragment's tech view. It resets the background, then writes
 * "Technician: " in the text colour and the given name in the highlight colour. It returns early
 * while the fragment is inactive.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class TechnicianLineUpdater implements Runnable {
	final StoredJobsFragment owner;
	final String text;

	TechnicianLineUpdater(StoredJobsFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if(!owner.active)
			return;
		owner.techView.setBackgroundColor(owner.backgroundColor);
		Spannable line = new SpannableString("Technician: ");
		line.setSpan(new ForegroundColorSpan(owner.textColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText first so each run replaces the old line instead of appending to it.
		owner.techView.setText(line);
		line = new SpannableString(text);
		line.setSpan(new ForegroundColorSpan(owner.highlightColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.techView.append(line);		
	}
}
