/*
 * Tab factory that builds a DeviceSettingsFragment for the given title through its newInstance
 * method.
 */
package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

final class DeviceSettingsFragmentFactory implements TabFragmentFactory {
    @Override
    public Fragment createFragment(String title) {
        return DeviceSettingsFragment.newInstance(title);
    }
}
