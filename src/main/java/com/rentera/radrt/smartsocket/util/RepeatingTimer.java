/*
 * Calls the listener's onTick every intervalMs on the Handler's thread, starting as soon as the
 * timer is built. TimerRunnable reposts itself after each tick; pause removes the pending post,
 * and resume posts again only if none is pending. All state shared with TimerRunnable is guarded
 * by lock.
 */
package com.rentera.radrt.smartsocket.util;

import android.os.Handler;

public class RepeatingTimer {

	private final Runnable tick;
	/**
	 * new Handler() binds to the constructing thread's Looper, so the timer must be built on a
	 * thread that has one.
	 */
	final Handler handler = new Handler();
	final ConnectAttemptListener callback;

	long intervalMs;
	Boolean scheduled = false;
	Boolean paused = false;

	final Object lock;

	public RepeatingTimer(long interval, ConnectAttemptListener callback) {
		this.callback = callback;
		lock = new Object();
		tick = new TimerRunnable(this);
		schedule(interval);
	}

	public void resume() {
		synchronized (lock) {
			if (paused) {
				paused = false;
				if (!scheduled) {
					schedule(intervalMs);
				}
			}
		}
	}

	protected void schedule(long interval) {
		intervalMs = interval;
		handler.postDelayed(tick, intervalMs);
		scheduled = true;
	}

	public void pause() {
		synchronized (lock) {
			paused = true;
			handler.removeCallbacks(tick);
			scheduled = false;
		}
	}

	public void restart() {
		// Since pause always sets paused, resume then always reschedules, so the next tick comes a
		// full interval after restart.
		pause();
		resume();
	}

	public boolean isScheduled() {
		synchronized (lock) {
			return scheduled;
		}
	}
}
