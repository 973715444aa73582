/*
 * Tab factory that creates a JobFragment for the given device name through
 * JobFragment.newInstance.
 */
package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

final class JobFragmentFactory implements TabFragmentFactory {
    @Override
    public Fragment createFragment (String deviceName) {
        return (JobFragment.newInstance (deviceName));

    }
}
