package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Redraws the job steps line with the step count passed in as text. It is skipped while the
 * fragment is inactive.
 */
class JobStepsLineUpdater implements Runnable {
	final ConnectFragment owner;
	final String text;

	JobStepsLineUpdater(ConnectFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if(!owner.isActive)
			return;
		owner.jobStepsView.setBackgroundColor(owner.lineBackgroundColor);			
		Spannable line = new SpannableString("Job Steps: ");
		line.setSpan(new ForegroundColorSpan(owner.labelColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.jobStepsView.setText(line);
		line = new SpannableString(text);
		line.setSpan(new ForegroundColorSpan(owner.valueColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.jobStepsView.append(line);
	}
}
