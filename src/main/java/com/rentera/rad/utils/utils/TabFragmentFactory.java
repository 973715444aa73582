/*
 * Creates a tab's fragment from its title; TabHolder rejects fragments lacking
 * TabFragmentInterface.
 */
package com.rentera.rad.utils.utils;

import android.app.Fragment;

public interface TabFragmentFactory {
	public Fragment createFragment(String title);
}
