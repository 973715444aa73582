/*
 * Callback that startModeSync hands to its sync task; it receives a boolean result.
 */
package com.rentera.rad.connect;

public interface ModeSyncCallback {
	public void onResult(boolean result);
}
