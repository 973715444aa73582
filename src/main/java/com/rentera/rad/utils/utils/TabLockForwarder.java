/*
 * Passes a fragment's lock change on to every lock listener of its TabHolder.
 */
package com.rentera.rad.utils.utils;

class TabLockForwarder implements LockListener {
	final TabHolder tab;
	
	TabLockForwarder(TabHolder tab){
		this.tab = tab;
	}
	
	@Override
	public void onLockChanged(boolean locked) {
		tab.notifyLockChanged(locked);
	}
}
