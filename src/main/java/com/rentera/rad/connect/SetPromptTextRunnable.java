/*
 * Writes a status prompt to the fragment's status view unless the fragment is inactive. For
 * example, device name "Tool" and text "ready" give "Tool> ready".
 */
package com.rentera.rad.connect;

class SetPromptTextRunnable implements Runnable {
	final StoredJobsFragment owner;
	final String text;

	SetPromptTextRunnable(StoredJobsFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if(!owner.active)
			return;
		String prompt = owner.getDeviceName() + "> " + text;
		owner.statusView.setText(prompt);
	}
}
