/*
 * Builds MainActivity with StandInTool installed and checks its seven action-bar tabs. For each
 * tab, in order, it checks the title, the class of the fragment the pager shows, that the page has
 * been laid out, and which tab-specific items the options menu holds. The About dialog text is
 * checked too. A second test saves the activity's state into a Bundle, destroys it, and builds a
 * new activity from that Bundle, checking that every tab can still be selected.
 */
package com.rentera.rad.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.TextView;

import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** MainActivity starts with its seven tabs, each with its fragment and options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class MainActivityTest {
  @Test
  public void startsWithSevenTabsEachShowingItsFragmentAndMenu() {
    StandInTool.install();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ActionBar bar = activity.getActionBar();
    ViewPager pager = activity.findViewById(R.id.pager);
    // Three arrays, all indexed by tab position: the title, the fragment class and the menu item
    // that only that tab adds.
    String[] titles = {"CONNECT", "TOOL INFO", "PEAK TORQUE", "STORED LOGS", "TORQUE GRAPHS",
        "PROCESS JOB", "STORED JOBS"};
    Class<?>[] fragments = {ConnectFragment.class, DeviceSettingsFragment.class,
        PeakTorqueFragment.class, StoredLogsFragment.class, TorqueGraphsFragment.class,
        JobFragment.class, StoredJobsFragment.class};
    int[] tabItems = {R.id.scan_devices, R.id.get_info, R.id.menu_peaktorque_action,
        R.id.menu_storedlogs_action, R.id.menu_torquegraphs_action, R.id.get_torque,
        R.id.menu_storedjobs_action};
    assertEquals(7, bar.getTabCount());
    for (int i = 0; i < 7; i++) {
      assertEquals(titles[i], bar.getTabAt(i).getText());
      bar.selectTab(bar.getTabAt(i));
      // Moving the clock lets the pager finish scrolling before the page is looked up.
      ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
      shadowOf(Looper.getMainLooper()).idle();
      Fragment shown = activity.getFragmentManager()
          .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
      assertEquals(fragments[i], shown.getClass());
      assertEquals(i, pager.getCurrentItem());
      // A width above zero shows that the page was measured and laid out, not just created.
      assertTrue(shown.getView().getWidth() > 0);
      Menu menu = shadowOf(activity).getOptionsMenu();
      // Only the shown tab's own item is present. For example, with STORED LOGS (i = 3) only
      // menu_storedlogs_action is found. The assert message names the tab.
      for (int j = 0; j < 7; j++) {
        assertEquals(titles[i] + " menu", i == j, menu.findItem(tabItems[j]) != null);
      }
      // The connection status item is present on every tab.
      assertNotNull(menu.findItem(R.id.menu_con_status_action));
    }
    shadowOf(activity).clickMenuItem(R.id.about_window);
    TextView about = ShadowDialog.getLatestDialog().findViewById(R.id.textmsg);
    assertTrue(about.getText().toString().contains(activity.getString(R.string.about_details)));
  }

  /** The system builds the tab fragments again from their saved state, with no-argument constructors. */
  @Test
  public void startsAgainFromItsSavedStateOnceTheProcessWasGone() {
    StandInTool.install();
    Bundle saved = new Bundle();
    // Runs the full teardown, saving state into the Bundle before stop and destroy.
    Robolectric.buildActivity(MainActivity.class).setup().pause().saveInstanceState(saved).stop().destroy();
    StandInTool.install();
    // setup(saved) hands the Bundle to the new activity, so the tab fragments are rebuilt from the
    // saved state.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
    ActionBar bar = activity.getActionBar();
    ViewPager pager = activity.findViewById(R.id.pager);
    assertEquals(7, bar.getTabCount());
    for (int i = 0; i < 7; i++) {
      bar.selectTab(bar.getTabAt(i));
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(i, pager.getCurrentItem());
    }
  }
}
