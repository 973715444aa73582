/*
 * Callback told which TabHolder the pager adapter has just unselected.
 */
package com.rentera.rad.utils.utils;

public interface OnTabUnselectedListener {
	public void onTabUnselected(TabHolder tab);
}
