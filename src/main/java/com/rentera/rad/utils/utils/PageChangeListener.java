package com.rentera.rad.utils.utils;

import android.support.v4.view.bu;

class PageChangeListener extends bu {
	final TabPagerAdapter host;
	
	PageChangeListener(TabPagerAdapter host) {
		this.host = host;
	}
	
	@Override
	public void a(int position) {
		// Selects the matching action bar tab, which in turn runs onTabSelected.
		host.actionBar.setSelectedNavigationItem(position);
	}
}
