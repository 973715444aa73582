/*
 * Stand-in for support-v13's android.support.v13.app.FragmentPagerAdapter, which no registry here
 * serves. Only what TabPagerAdapter uses: a PagerAdapter (support-v4 r7) over android.app
 * fragments, each page one fragment tagged "android:switcher:<pager id>:<position>", attached
 * while its page exists and detached when the pager drops it; only the primary page's fragment
 * shows its menu.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primary;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Support-v13 builds this tag from getItemId(position), which subclasses may override;
        // this stub has no getItemId and uses the position.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // Support-v13 also clears the user-visible hint here and sets it in setPrimaryItem; this
        // stub changes only menu visibility.
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
            }
            primary = (Fragment) object;
            primary.setMenuVisibility(true);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
