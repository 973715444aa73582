/*
 * Checks, on a three-tab activity, that TabPagerAdapter keeps the action bar and the ViewPager in
 * step in both directions and tells each tab when it is shown or hidden. It also checks that a
 * tab's LockListener can freeze both tab switching and swiping until the tab unlocks.
 */
package com.rentera.rad.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rentera.rad.connect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {
  /** Joins the tabs as MainActivity does. */
  public static class TabActivity extends Activity {
    TabPagerAdapter pager;
    Tab[] tabs = new Tab[3];

    @Override
    protected void onCreate(Bundle state) {
      // Set before super.onCreate so the window gets a Holo action bar; getActionBar() below
      // depends on it.
      setTheme(android.R.style.Theme_Holo);
      super.onCreate(state);
      setContentView(R.layout.main);
      pager = new TabPagerAdapter(this, getFragmentManager(), R.id.pager);
      for (int i = 0; i < 3; i++) {
        // A copy made on each pass, since the lambda cannot capture the changing loop variable.
        int n = i;
        // The factory stores each tab the adapter creates, so the test can reach tabs[n] once the
        // pager has built it.
        pager.addTab(new TabHolder(title -> tabs[n] = new Tab(), "T" + i));
      }
      getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }
  }

  public static class Tab extends Fragment implements TabFragmentInterface {
    LockListener lock;
    /**
     * Counts of onTabShown and onTabHidden calls, used to check which transitions the adapter
     * reported.
     */
    int shown, hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      return new View(getActivity());
    }

    public String getTitle() { return ""; }
    public boolean onTabShown() { shown++; return true; }
    public boolean onTabHidden() { hidden++; return true; }
    public void setLockListener(LockListener listener) { lock = listener; }
  }

  @Test
  public void aLockedTabStopsSwitchingAndSwiping() {
    TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
    TabPagerAdapter pager = activity.pager;
    Tab[] tabs = activity.tabs;
    ActionBar bar = activity.getActionBar();
    bar.setSelectedNavigationItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, pager.viewPager.getCurrentItem());
    assertEquals(1, pager.getSelectedPosition());
    assertEquals(1, tabs[1].shown);

    pager.viewPager.setCurrentItem(0); // a swipe selects the tab too
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, bar.getSelectedNavigationIndex());
    assertEquals(1, tabs[1].hidden);

    int hidden = tabs[0].hidden;
    // With tab 0 locked, the move to tab 2 must be refused: the bar and the pager stay at 0, tab 0
    // is not hidden again, tab 2 is never shown, and a touch-down on the pager is not consumed.
    tabs[0].lock.onLockChanged(true);
    bar.setSelectedNavigationItem(2);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, bar.getSelectedNavigationIndex());
    assertEquals(0, pager.viewPager.getCurrentItem());
    assertEquals(hidden, tabs[0].hidden);
    assertFalse(pager.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    assertEquals(0, tabs[2].shown);

    // After unlocking, the same selection goes through and tab 0 gets exactly one more hide.
    tabs[0].lock.onLockChanged(false);
    bar.setSelectedNavigationItem(2);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, pager.viewPager.getCurrentItem());
    assertEquals(hidden + 1, tabs[0].hidden);
  }
}
