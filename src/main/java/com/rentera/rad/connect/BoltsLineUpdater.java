/*
 * Redraws the bolts line on the fragment's bolts view: the "Bolts: " label in the text colour,
 * then the given count in the highlight colour. Views and colours are read from the fragment when
 * it runs.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class BoltsLineUpdater implements Runnable {
	final StoredJobsFragment owner;
	final String text;

	BoltsLineUpdater(StoredJobsFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		// An inactive fragment is left alone, so a late run never touches its views.
		if(!owner.active)
			return;
		owner.boltsView.setBackgroundColor(owner.backgroundColor);			
		Spannable line = new SpannableString("Bolts: ");
		line.setSpan(new ForegroundColorSpan(owner.textColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText clears the old line, so the append below replaces the value rather than adding
		// to it.
		owner.boltsView.setText(line);
		line = new SpannableString(text);
		line.setSpan(new ForegroundColorSpan(owner.highlightColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.boltsView.append(line);
	}
}
