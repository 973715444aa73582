/*
 * Callback run when the tab of its TabHolder becomes selected.
 */
package com.rentera.rad.utils.utils;

public interface TabSelectedListener {
	public void onSelected();
}
