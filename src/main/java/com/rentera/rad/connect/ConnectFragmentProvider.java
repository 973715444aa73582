package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

final class ConnectFragmentProvider implements TabFragmentFactory {
    @Override
    public Fragment createFragment(String title) {
        // Returns a DeviceSettingsFragment, not a ConnectFragment, for the title.
        return DeviceSettingsFragment.newInstance(title);
    }
}
