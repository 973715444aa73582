package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

/**
 * Creates the tab fragment through newInstance, which sets its device name.
 */
final class PeakTorqueFragmentFactory implements TabFragmentFactory {
   @Override
   public Fragment createFragment(String deviceName) {
      return PeakTorqueFragment.newInstance(deviceName);
   } // createFragment()
}
