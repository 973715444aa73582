package com.rentera.rad.connect;

class SetPromptTextRunnable implements Runnable {
	final ConnectFragment owner;
	final String text;

	SetPromptTextRunnable(ConnectFragment owner, String text){
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		if(!owner.isActive)
			return;
		// Shown as "device> text", so every prompt carries the current device name.
		String prompt = owner.getDeviceName() + "> " + text;
		owner.promptView.setText(prompt);
	}
}
