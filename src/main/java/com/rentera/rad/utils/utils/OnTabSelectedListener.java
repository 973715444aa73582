/*
 * Callback told which TabHolder the pager adapter has just selected.
 */
package com.rentera.rad.utils.utils;

public interface OnTabSelectedListener {
	public void onTabSelected(TabHolder tab);
}
