/*
 * Callback run when the tab of its TabHolder stops being selected.
 */
package com.rentera.rad.utils.utils;

public interface TabUnselectedListener {
	public void onUnselected();
}
