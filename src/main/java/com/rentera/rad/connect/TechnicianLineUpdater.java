package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Redraws the technician line as a label in labelColor followed by the value in valueColor.
 */
class TechnicianLineUpdater implements Runnable {
	final ConnectFragment owner;
	final String text;

	TechnicianLineUpdater(ConnectFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if(!owner.isActive)
			return;
		owner.technicianView.setBackgroundColor(owner.lineBackgroundColor);
		Spannable line = new SpannableString("Technician: ");
		line.setSpan(new ForegroundColorSpan(owner.labelColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setText clears the previous line first, so repeat runs never stack values.
		owner.technicianView.setText(line);
		line = new SpannableString(text);
		line.setSpan(new ForegroundColorSpan(owner.valueColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.technicianView.append(line);		
	}
}
