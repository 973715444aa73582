/*
 * Checks the torque graphs tab through MainActivity against the tool from StandInTool.install
 * under Robolectric. setUp binds RT 0 to the first reported Bluetooth identifier, waits for the
 * serial number, shows tab 4 and keeps its TorqueGraphsFragment, then waits until the tool is in
 * graph mode. Every tightening then becomes a list row with its peak and a curve on the plot, and
 * the menu items change or query graph mode, clear the graphs, check the link and ask before
 * quitting. settle keeps a test from tightening while mode writes are still running.
 */
package com.rentera.rad.connect;

import static com.rentera.radrt.smartsocket.tool.StandInTool.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.ListView;

import com.androidplot.xy.XYSeries;
import com.rentera.radrt.smartsocket.tool.CommsType;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RADRTIdentifier;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.time.Duration;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** TORQUE GRAPHS through MainActivity, against the stand-in tool. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class TorqueGraphsTest {
  private StandInTool tool;
  private MainActivity activity;
  private TorqueGraphsFragment graphs;

  @Before
  public void setUp() {
    tool = StandInTool.install();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    List<RADRTIdentifier> found = new CopyOnWriteArrayList<>();
    RadrtManager.addIdentifierListener(found::add);
    RadrtManager.setEnabledComms(EnumSet.of(CommsType.COMMS_BLUETOOTH));
    RADRT rt = RadrtManager.getOrCreateRT(0);
    rt.setIdentifier(found.get(0));
    rt.sendCommand(MessageType.SerialNum_Get);
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()), 5000));
    // found.get(0) throws if no identifier was reported when setEnabledComms returned.
    selectTab(4);
    for (Fragment f : activity.getFragmentManager().getFragments()) {
      if (f instanceof TorqueGraphsFragment) {
        graphs = (TorqueGraphsFragment) f;
      }
    }
    settle(2); // graph mode set on showing, and again on the tool's mode reply
  }

  /** Waits for the mode writes (each ends with a Config_Reload): samples streamed meanwhile are lost. */
  private void settle(int reloads) {
    // tool.reloads only grows, so each call passes the total number of reloads expected so far, as
    // in 2 after setUp and 3 after a short graph.
    assertTrue(await(() -> tool.isGraphMode() && tool.reloads >= reloads, 5000));
  }

  private void selectTab(int position) {
    ActionBar bar = activity.getActionBar();
    bar.selectTab(bar.getTabAt(position));
    // Idling the main looper lets the tab change and its fragment callbacks run before the test
    // goes on.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private boolean toasted(String text) {
    return await(() -> ShadowToast.showedToast(text), 5000);
  }

  private XYSeries curve() {
    // The curve shown is the first series in the plot's set.
    return graphs.plot.getSeriesSet().iterator().next();
  }

  @Test
  public void tighteningsAreDrawnAndListedWithTheirPeaksAndARowShowsItsCurve() {
    tool.tighten(1234);
    assertTrue(await(() -> graphs.listAdapter.getCount() == 1, 5000));
    settle(3); // a short graph asks the mode again
    tool.tighten(777);
    assertTrue(await(() -> graphs.listAdapter.getCount() == 2, 5000));
    // Newest first: row 0 is the second tightening, 777, with 9 points and a time of hh:mm:ss.
    assertTrue(graphs.listAdapter.getItem(0).toString().matches("2> Peak: 777 FtLb at \\d\\d:\\d\\d:\\d\\d \\(9 pts\\)"));
    assertTrue(graphs.listAdapter.getItem(1).toString().matches("1> Peak: 1234 FtLb at .* \\(9 pts\\)"));
    assertTrue(toasted("Graph Completed. Captured 9 pts."));
    assertEquals("777 FtLb", graphs.peakView.getText().toString());
    // A 9-point curve ends at index 8, where the value equals the peak.
    assertEquals("9 777", curve().size() + " " + curve().getY(8));

    ListView list = graphs.getListView();
    // Clicking row 1, the first tightening, puts its peak and curve back on screen.
    list.performItemClick(list, 1, 1);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("1234 FtLb", graphs.peakView.getText().toString());
    assertEquals("9 1234", curve().size() + " " + curve().getY(8));

    selectTab(0); // unlocked, and hiding the tab ends graph mode
    assertEquals(0, activity.getActionBar().getSelectedNavigationIndex());
    // Hiding the tab turns graph mode off at the tool; the wait lasts up to 5000 because that
    // write goes through the tool.
    assertTrue(await(() -> !tool.isGraphMode(), 5000));

    // shown again once the link sleeps: the tool's answer, after the page is back, stops the
    // graph-init timer
    assertTrue(await(() -> graphs.device.getState() == ConnectionState.Connected_Sleeping, 10000));
    selectTab(4);
    assertTrue(await(() -> tool.isGraphMode(), 5000));
    // The first wait always runs its full 1000, then 3 seconds of main-looper time let any pending
    // graph-init timer fire before the status is read.
    await(() -> false, 1000);
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertFalse(graphs.statusView.getText().toString().contains("Initializing graphs"));
  }

  @Test
  public void menuItemsSwitchQueryAndClearGraphsAndCheckTheLink() {
    tool.tighten(500);
    assertTrue(await(() -> graphs.listAdapter.getCount() == 1, 5000));
    shadowOf(activity).clickMenuItem(R.id.clear_graphs);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    // The positive button on the confirmation dialog must empty the list, the history and the
    // plotted curve.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(toasted("Cleared Graphs."));
    assertEquals("0 0 0", graphs.listAdapter.getCount() + " " + graphs.graphHistory.size() + " " + curve().size());

    settle(3);
    // The reset keeps the earlier Cleared Graphs toast from confusing the next toast checks.
    ShadowToast.reset();
    shadowOf(activity).clickMenuItem(R.id.disable_graph);
    // Disabling is confirmed by the toast and by the tool's own state on the next line.
    assertTrue(toasted("Graph mode is not enabled."));
    assertFalse(tool.isGraphMode());
    shadowOf(activity).clickMenuItem(R.id.enable_graph);
    assertTrue(toasted("Graph mode is enabled."));
    assertTrue(tool.isGraphMode());
    ShadowToast.reset();
    shadowOf(activity).clickMenuItem(R.id.get_graph_mode);
    assertTrue(toasted("Graph mode is enabled."));

    shadowOf(activity).clickMenuItem(R.id.connect_status);
    assertTrue(toasted("The tool is connected."));
    // After the link check no status timer is left scheduled.
    assertFalse(graphs.statusTimer.isScheduled());

    shadowOf(activity).clickMenuItem(R.id.menu_torquegraphs_action);
    // The action item shows the fragment's own toastView as a toast.
    assertEquals(graphs.toastView, ShadowToast.getLatestToast().getView());
    shadowOf(activity).clickMenuItem(R.id.quit);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Tap OK to quit or Cancel", shadowOf(quit).getMessage().toString());
    // Cancel is clicked, so the activity does not quit.
    quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
  }
}
