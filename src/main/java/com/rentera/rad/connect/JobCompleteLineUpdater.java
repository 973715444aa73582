/*
 * Redraws the job-complete line on the fragment: "Job Complete: " in the text colour, then "Yes"
 * or "No" in the highlight colour. It returns early while the fragment is inactive.
 */
package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class JobCompleteLineUpdater implements Runnable {
	final StoredJobsFragment owner;
	/**
	 * Boxed Boolean, unboxed by the if in run, so a null value throws there.
	 */
	final Boolean complete;

	JobCompleteLineUpdater(StoredJobsFragment owner, Boolean complete){
		this.owner = owner;
		this.complete = complete;
	}

	@Override
	public void run() {
		if(!owner.active)
			return;
		owner.completeView.setBackgroundColor(owner.backgroundColor);			
		Spannable label = new SpannableString("Job Complete: ");
		label.setSpan(new ForegroundColorSpan(owner.textColor), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText first resets the view, so repeated runs show one value and do not accumulate
		// text.
		owner.completeView.setText(label);
		if(complete){
			Spannable value = new SpannableString("Yes");
			value.setSpan(new ForegroundColorSpan(owner.highlightColor), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			owner.completeView.append(value);	
		}
		else{
			Spannable value = new SpannableString("No");
			value.setSpan(new ForegroundColorSpan(owner.highlightColor), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			owner.completeView.append(value);
		}
	}
}
