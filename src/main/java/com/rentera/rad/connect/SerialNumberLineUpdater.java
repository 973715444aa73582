package com.rentera.rad.connect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Redraws the "RT Serial Number" line, giving the label and the value separate colour spans.
 */
class SerialNumberLineUpdater implements Runnable {
	final ConnectFragment owner;
	final String text;

	SerialNumberLineUpdater(ConnectFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if(!owner.isActive)
			return;
		owner.serialNumberView.setBackgroundColor(owner.lineBackgroundColor);			
		Spannable line = new SpannableString("RT Serial Number: ");
		line.setSpan(new ForegroundColorSpan(owner.labelColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.serialNumberView.setText(line);
		line = new SpannableString(text);
		line.setSpan(new ForegroundColorSpan(owner.valueColor), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		owner.serialNumberView.append(line);
	}
}
