/*
 * Keeps the action bar in step with the pager: when a page is selected, the tab at the same index
 * is selected too.
 */
package com.rentera.rad.utils.utils;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final TabPagerAdapter host;
	
	PageChangeListener(TabPagerAdapter host) {
		this.host = host;
	}
	
	@Override
	public void onPageSelected(int position) {
		host.actionBar.setSelectedNavigationItem(position);
	}
}
