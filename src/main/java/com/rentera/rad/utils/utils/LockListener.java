/*
 * Callback told whether a tab is now locked or unlocked.
 */
package com.rentera.rad.utils.utils;

public interface LockListener {
	public void onLockChanged(boolean locked);
}
