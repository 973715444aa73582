/*
 * Callback that startBtPinTask hands to its wait task; it receives a boolean result.
 */
package com.rentera.rad.connect;

public interface BtPinWriteCallback {
	public void onResult(boolean result);
}
