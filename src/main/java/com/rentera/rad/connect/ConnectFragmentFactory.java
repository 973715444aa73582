package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

/***
 * 		Connection tab factory
 */
final class ConnectFragmentFactory implements TabFragmentFactory
{
	/***
	 * 		Create a connection fragment
	 */
	@Override
	public Fragment createFragment(String deviceAddress)
	{
		//Create fragment
		return ConnectFragment.newInstance(deviceAddress);
	}
}
