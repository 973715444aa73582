package com.rentera.radrt.smartsocket.util;

/**
 * Receives RepeatingTimer ticks; onTick is called with the timer's lock held.
 */
public interface ConnectAttemptListener {

	/**
	 * Called when repeat delay has finished
	 */
	void onTick();
}
