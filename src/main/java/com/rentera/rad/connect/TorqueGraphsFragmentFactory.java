package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

/**
 * Every tab tag gets a TorqueGraphsFragment, with the tag passed through.
 */
final class TorqueGraphsFragmentFactory implements TabFragmentFactory {

  @Override
  public Fragment createFragment(String tag) {
    return  TorqueGraphsFragment.newInstance(tag);
  }
  
}
