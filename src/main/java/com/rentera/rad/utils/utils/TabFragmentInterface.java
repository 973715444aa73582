/*
 * What a tab fragment must provide: a title, show and hide hooks, and a lock callback.
 */
package com.rentera.rad.utils.utils;

public interface TabFragmentInterface {
	public String getTitle();
	public boolean onTabShown();
	public boolean onTabHidden();
	public void setLockListener(LockListener listener);
}
