/*
 * The repeating task of RepeatingTimer: each run either ticks and reposts itself or, when paused,
 * stops.
 */
package com.rentera.radrt.smartsocket.util;

class TimerRunnable implements Runnable {
	final RepeatingTimer owner;

	TimerRunnable(RepeatingTimer timer) {
		this.owner = timer;
	}

	@Override
	public void run() {
		// onTick runs while the lock is held; a pause called from onTick is still followed by one
		// repost, and that next run then stops.
		synchronized (owner.lock) {
			if (owner.paused) {
				owner.scheduled = false;
			} else {
				owner.callback.onTick();
				owner.handler.postDelayed(this, owner.intervalMs);
				owner.scheduled = true;
			}
		}
	}
}
