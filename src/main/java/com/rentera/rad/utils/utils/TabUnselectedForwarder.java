/*
 * Calls onTabHidden on the holder's current fragment when the tab is unselected.
 */
package com.rentera.rad.utils.utils;

class TabUnselectedForwarder implements TabUnselectedListener {
	final TabHolder tab;
	
	TabUnselectedForwarder(TabHolder tab){
		this.tab = tab;
	}
	
	@Override
	public void onUnselected() {
		tab.tabFragment.onTabHidden();
	}
}
