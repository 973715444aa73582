package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Redraws the completion line, showing "Yes" or "No" in valueColor after the label.
 */
class JobCompleteLineUpdater implements Runnable {
	final ConnectFragment owner;
	final Boolean complete;

	JobCompleteLineUpdater(ConnectFragment owner, Boolean complete){
		this.owner = owner;
		this.complete = complete;
	}

	@Override
	public void run() {
		if(!owner.isActive)
			return;
		owner.jobCompleteView.setBackgroundColor(owner.lineBackgroundColor);			
		Spannable label = new SpannableString("Job Complete: ");
		label.setSpan(new ForegroundColorSpan(owner.labelColor), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.jobCompleteView.setText(label);
		// complete is a boxed Boolean and is unboxed here, so a null value throws instead of
		// showing "No".
		if(complete){
			Spannable value = new SpannableString("Yes");
			value.setSpan(new ForegroundColorSpan(owner.valueColor), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			owner.jobCompleteView.append(value);	
		}
		else{
			Spannable value = new SpannableString("No");
			value.setSpan(new ForegroundColorSpan(owner.valueColor), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			owner.jobCompleteView.append(value);
		}
	}
}
