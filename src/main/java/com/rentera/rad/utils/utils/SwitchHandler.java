/*
 * Handler that selects the action bar tab whose index arrives in msg.arg1. The pager adapter sends
 * it to undo a tab switch while tabs are locked.
 */
package com.rentera.rad.utils.utils;

import android.os.Handler;
import android.os.Message;

class SwitchHandler extends Handler {
	final TabPagerAdapter host;
	
	SwitchHandler(TabPagerAdapter host) {
		this.host = host;
	}

	@Override
    public void handleMessage(Message msg) {
				host.actionBar.setSelectedNavigationItem(msg.arg1);
    }
}
