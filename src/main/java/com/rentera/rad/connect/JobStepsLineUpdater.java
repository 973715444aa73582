/*
 * Redraws the job steps line on the fragment's steps view: "Job Steps: " in the text colour, then
 * the given count in the highlight colour. The update is skipped while the fragment is inactive.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class JobStepsLineUpdater implements Runnable {
	final StoredJobsFragment owner;
	final String text;

	JobStepsLineUpdater(StoredJobsFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if(!owner.active)
			return;
		owner.stepsView.setBackgroundColor(owner.backgroundColor);			
		Spannable line = new SpannableString("Job Steps: ");
		line.setSpan(new ForegroundColorSpan(owner.textColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText resets the view so the appended value replaces the old one.
		owner.stepsView.setText(line);
		line = new SpannableString(text);
		line.setSpan(new ForegroundColorSpan(owner.highlightColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.stepsView.append(line);
	}
}
