/*
 * Supplies the tab system with stored-logs fragments: each createFragment call hands its title to
 * StoredLogsFragment.newInstance and returns the result.
 */
package com.rentera.rad.connect;

import android.app.Fragment;

import com.rentera.rad.utils.utils.TabFragmentFactory;

final class StoredLogsFragmentFactory implements TabFragmentFactory {

    /**
     * Package-private, so only classes in this package can create the factory.
     */
    StoredLogsFragmentFactory() {
        super();
    }

    /**
     * Create fragment.
     *
     * @param title - String.
     * @return Fragment.
     */
    @Override
    public Fragment createFragment(String title) {
        return StoredLogsFragment.newInstance(title);
    }
}
