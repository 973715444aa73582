/*
 * Locking a tab turns off both pager swiping and action-bar tab switching; unlocking turns both
 * back on.
 */
package com.rentera.rad.utils.utils;

class TabLockListener implements LockListener {
	final TabPagerAdapter host;
	
	TabLockListener(TabPagerAdapter host) {
		this.host = host;
	}
	
	@Override
	public void onLockChanged(boolean locked) {
		host.viewPager.setSwipeEnabled(locked == false);
		host.tabsEnabled = (locked == false);
	}
}
