package com.rentera.radrt.smartsocket.util;

public class Timeout {
	private long startNanos;
	private long timeoutNanos;
	private boolean running;

	/**
	 * Zero timeout, not running: isExpired stays false until start, then turns true once any time
	 * passes.
	 */
	public Timeout() {
		this(0, false);
	}

	/**
	 * @param timeoutMs
	 *            Timeout in milliseconds
	 * @param startImmediately
	 *            If set to true, the initial expiration will have passed.
	 */
	public Timeout(int timeoutMs, boolean startImmediately) {
		setTimeoutMillis(timeoutMs);
		if (startImmediately) {
			running = true;
			startNanos -= timeoutMs;
		} else {
			running = false;
		}
	}

	private void setTimeoutMillis(int timeoutMs) {
		// E.g. 250 ms becomes 250,000,000 ns; the long literal keeps the multiply from overflowing
		// int.
		timeoutNanos = timeoutMs * 1000000L;
	}

	public void start() {
		startNanos = System.nanoTime();
		running = true;
	}
	
	public void startWithTimeout(int timeoutMs) {
		setTimeoutMillis(timeoutMs);
		start();
	}

	public boolean isExpired() {
		// Never expires while stopped; subtracting nanoTime values stays correct across
		// wraparound.
		return running && ((System.nanoTime() - startNanos) > timeoutNanos);
	}

	public void restart() {
		start();
	}

	public void stop() {
		running = false;
	}

	public void clear() {
		stop();
	}

	/**
	 * True while stopped or once the timeout has passed.
	 */
	public boolean isReady() {
		return !running || isExpired();
	}
}
