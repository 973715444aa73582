package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

/**
 * Creates the tab fragment through newInstance, which sets its device name.
 */
final class FragmentFactory implements TabFragmentFactory {
   @Override
   public Fragment createFragment(String deviceName) {
      return BaseConnectFragment.newInstance(deviceName);
   } // createFragment()
}
