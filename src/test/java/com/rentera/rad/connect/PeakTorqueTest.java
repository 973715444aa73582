/*
 * Checks the PEAK TORQUE tab against StandInTool after connecting through the CONNECT list. The
 * helpers are static and shared with other tests: until waits while moving the looper clock,
 * connect taps the first row and waits for the manager's slot 0 to connect, and show selects a tab
 * and returns its fragment. One test stops the timer, tightens twice, and starts it again,
 * expecting both readings listed newest first with pass or fail. Another polls a single reading
 * with the timer off.
 */
package com.rentera.rad.connect;

import static com.rentera.radrt.smartsocket.tool.StandInTool.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PEAK TORQUE: the tool's readings polled from the stand-in tool. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class PeakTorqueTest {
  /** Waits with the app's clock running along, so its repeating timers tick. */
  static boolean until(BooleanSupplier done, long timeoutMs) {
    // Each poll moves the looper 10 ms, so the app's repeating timers tick while the condition is
    // checked.
    return await(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      return done.getAsBoolean();
    }, timeoutMs);
  }

  /** Connects MainActivity to the stand-in tool: a tap on it in CONNECT. */
  static void connect(MainActivity activity) {
    ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
    // The row is clicked with a null view at position 0, and the test then waits for the
    // connection object in manager slot 0.
    assertTrue(until(() -> RadrtManager.getOrCreateRT(0).getState() == ConnectionState.Connected, 5000));
  }

  @SuppressWarnings("unchecked")
  static <T> T show(MainActivity activity, int position) {
    activity.getActionBar().setSelectedNavigationItem(position);
    // The cast to T is unchecked, so a wrong type only fails when the caller uses the result.
    return (T) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
  }

  @Test
  public void timerListsTheReadingsNewestFirstWithPassFail() {
    StandInTool tool = StandInTool.install();
    tool.modes = 4;
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    connect(activity);
    // Right after connecting, the connection object reports graph mode. Showing PEAK TORQUE then
    // takes the tool out of it.
    assertTrue(until(RadrtManager.getOrCreateRT(0)::isGraphMode, 5000));
    PeakTorqueFragment peak = show(activity, 2);
    assertTrue(until(() -> !tool.isGraphMode(), 5000));
    // With the timer stopped, both readings wait in the tool until Start picks them up together.
    peak.getView().findViewById(R.id.button_StopTimer).performClick();
    tool.tighten(100);
    tool.tighten(150);
    peak.getView().findViewById(R.id.button_StartTimer).performClick();
    assertTrue(until(() -> peak.logAdapter.getCount() == 2, 10000));
    // Newest first: the later reading, 150, is row "2>" at index 0 and fails; 100 is row "1>" and
    // passes.
    assertTrue(((String) peak.logAdapter.getItem(0)).matches("2> \\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d [AP]M 150 FtLb FAIL 1\\.5"));
    assertTrue(((String) peak.logAdapter.getItem(1)).matches("1> .* 100 FtLb PASS 1\\.0"));
    assertEquals("150   FtLb", peak.resultText.getText().toString());
    assertTrue(ShadowToast.showedToast("Adding 2 log(s)"));

    // record format: only the shown tab answers, with one dialog
    int dialogs = ShadowDialog.getShownDialogs().size();
    shadowOf(activity).clickMenuItem(R.id.log_format);
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().startsWith("Each record has 7 items"));
  }

  @Test
  public void lastTorquePollsOnceWithTheTimerOff() {
    StandInTool tool = StandInTool.install();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    connect(activity);
    PeakTorqueFragment peak = show(activity, 2);
    peak.getView().findViewById(R.id.button_StopTimer).performClick();
    tool.tighten(100);
    peak.getView().findViewById(R.id.button_GetLastTorque).performClick();
    // With the timer off, the button asks for one reading, which shows as "100   FtLb".
    assertTrue(until(() -> "100   FtLb".equals(peak.resultText.getText().toString()), 5000));
  }
}
