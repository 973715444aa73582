/*
 * Calls onTabShown on the holder's current fragment when the tab is selected.
 */
package com.rentera.rad.utils.utils;

class TabSelectedForwarder implements TabSelectedListener {
	final TabHolder tab;
	
	TabSelectedForwarder(TabHolder tab){
		this.tab = tab;
	}
	
	@Override
	public void onSelected() {
		tab.tabFragment.onTabShown();
	}
}
