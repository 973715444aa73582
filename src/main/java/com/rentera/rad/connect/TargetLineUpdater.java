package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Redraws the target line, joining target, units and tolerance into one coloured value.
 */
class TargetLineUpdater implements Runnable {
	final StoredJobsFragment owner;
	final String target;
	final String units;
	final String tolerance;

	TargetLineUpdater(StoredJobsFragment owner, String target, String units, String tolerance){
		this.owner = owner;
		this.target = target;
		this.units = units;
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
		// The tolerance gets a percent sign, e.g. target "50", units "Nm", tolerance "5" gives "50
		// Nm +/- 5%".
		line = new SpannableString(target + " " + units + " +/- " + tolerance + "%");
		line.setSpan(new ForegroundColorSpan(owner.highlightColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.targetView.append(line);
	}
}
