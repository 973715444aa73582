package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Redraws the target line, joining name, value and tolerance into one coloured value.
 */
class TargetLineUpdater implements Runnable {
	final StoredJobsFragment owner;
	final String name;
	final String value;
	final String tolerance;

	TargetLineUpdater(StoredJobsFragment owner, String name, String value, String tolerance){
		this.owner = owner;
		this.name = name;
		this.value = value;
		this.tolerance = tolerance;
	}

	@Override
	public void run() {
		if(!owner.active)
			return;
		owner.targetView.setBackgroundColor(owner.backgroundColor);
		Spannable line = new SpannableString("Target: ");
		line.setSpan(new ForegroundColorSpan(owner.textColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.targetView.setText(line);
		// The tolerance gets a percent sign, e.g. name "A", value "50", tolerance "5" gives "A 50
		// +/- 5%".
		line = new SpannableString(name + " " + value + " +/- " + tolerance + "%");
		line.setSpan(new ForegroundColorSpan(owner.highlightColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.targetView.append(line);
	}
}
