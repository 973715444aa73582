package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

/**
 * Every tab tag gets a ConnectFragment2, with the tag passed through.
 */
final class FragmentProviderImpl implements TabFragmentFactory {

  @Override
  public Fragment createFragment(String tag) {
    return  ConnectFragment2.newInstance(tag);
  }
  
}
