/*
 * Checks the TOOL INFO tab and the tool settings screens it opens, driving MainActivity, a
 * SetPreferenceActivity and the tool from StandInTool.install under Robolectric. setUp binds the
 * first reported Bluetooth identifier to RT 0, waits for the serial number, selects tab 1 and
 * waits until the DeviceSettingsFragment has filled its uptime and time views. The helpers act as
 * the user does: open starts a settings screen from a menu item and covers MainActivity, tap, edit
 * and ok change rows, and close hands the screen's result back. Each open must be followed by
 * close, since close replies to the request and screen that open stored.
 */
package com.rentera.rad.connect;

import static com.rentera.radrt.smartsocket.tool.StandInTool.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentera.rad.utils.utils.DatePreference;
import com.rentera.radrt.smartsocket.tool.CommsType;
import com.rentera.radrt.smartsocket.tool.MessageType;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RADRTIdentifier;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** TOOL INFO and the tool settings screens, through MainActivity, against the stand-in tool. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class ToolInfoTest {
  private StandInTool tool;
  private ActivityController<MainActivity> main;
  private MainActivity activity;
  private DeviceSettingsFragment info;
  /**
   * request and screen are written by open and read by close; every open replaces both.
   */
  private ShadowActivity.IntentForResult request;
  private ActivityController<SetPreferenceActivity> screen;
  private SettingsFragment settings;

  @Before
  public void setUp() {
    tool = StandInTool.install();
    main = Robolectric.buildActivity(MainActivity.class).setup();
    activity = main.get();
    // found.get(0) needs at least one identifier reported by the time setEnabledComms returns; an
    // empty list throws IndexOutOfBoundsException.
    List<RADRTIdentifier> found = new CopyOnWriteArrayList<>();
    RadrtManager.addIdentifierListener(found::add);
    RadrtManager.setEnabledComms(EnumSet.of(CommsType.COMMS_BLUETOOTH));
    RADRT rt = RadrtManager.getOrCreateRT(0);
    rt.setIdentifier(found.get(0));
    // Asking for the serial number and awaiting it, for up to 5000, proves the link works before
    // any tab is shown.
    rt.sendCommand(MessageType.SerialNum_Get);
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()), 5000));
    ActionBar bar = activity.getActionBar();
    bar.selectTab(bar.getTabAt(1));
    // If several DeviceSettingsFragment instances were present, the last one found would be kept.
    for (Fragment fragment : activity.getFragmentManager().getFragments()) {
      if (fragment instanceof DeviceSettingsFragment) {
        info = (DeviceSettingsFragment) fragment;
      }
    }
    // Both views are filled by the info read, so their text marks that read as finished.
    assertTrue(shown(() -> text(info.btUptimeView).length() > 0 && text(info.timeView).length() > 0));
  }

  private void menu(int id) {
    shadowOf(activity).clickMenuItem(id);
  }

  private static String text(android.widget.TextView view) {
    return view.getText().toString();
  }

  /**
   * Every wait on a reply from the tool uses the same 20000 limit.
   */
  private static boolean shown(BooleanSupplier done) {
    return await(done, 20000);
  }

  /**
   * Runs the queued main-looper tasks so clicks on dialogs and rows take effect before the next
   * step.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Opens a settings group from the TOOL INFO menu: read from the tool, its screen comes in front
   * of MainActivity, which is paused and stopped.
   */
  private void open(int menuId) {
    menu(menuId);
    // busy is already set when the menu click returns, before the settings have been read from the
    // tool.
    assertTrue(info.busy);
    // peek leaves the request in place; the next line takes it so close can answer it later.
    assertTrue(shown(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
    request = shadowOf(activity).getNextStartedActivityForResult();
    // Pausing and stopping MainActivity before building the screen follows the lifecycle of one
    // activity covering another.
    main.pause().stop();
    screen = Robolectric.buildActivity(SetPreferenceActivity.class, request.intent).setup();
    settings = (SettingsFragment) screen.get().getFragmentManager().findFragmentById(R.id.displayPrefs);
  }

  /** Taps a row of the settings list, as the user does. */
  private Preference tap(int keyId) {
    Preference preference = settings.findPreference(activity.getString(keyId));
    ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
    ListAdapter adapter = list.getAdapter();
    // The click goes through the ListView at the matching adapter position, which opens the row's
    // dialog; a key missing from the list leaves nothing clicked but still returns the preference.
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getItem(i) == preference) {
        list.performItemClick(null, i, i);
      }
    }
    idle();
    return preference;
  }

  private void edit(int keyId, String value) {
    ((EditTextPreference) tap(keyId)).getEditText().setText(value);
    // The text is set on the dialog's field and only takes effect once the positive button is
    // clicked.
    ok(ShadowAlertDialog.getLatestAlertDialog());
  }

  private static void ok(AlertDialog dialog) {
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  /** Save or Cancel on the settings screen: MainActivity comes back with the result. */
  private void close(int buttonId) {
    screen.get().findViewById(buttonId).performClick();
    screen.pause();
    main.restart();
    // The result code is the one the screen set when Save or Cancel was clicked, delivered against
    // the intent that started the screen, between restart and resume of MainActivity.
    shadowOf(activity).receiveResult(request.intent, shadowOf(screen.get()).getResultCode(), null);
    main.resume();
    // The settings screen is torn down only after MainActivity has its result.
    screen.stop().destroy();
  }

  @Test
  public void showsTheToolsInfoAndGetsItAgain() {
    assertEquals("1234567", text(info.serialNumberView));
    assertEquals("RT 2.10", text(info.versionView));
    assertEquals("3.9 V", text(info.batteryView));
    assertEquals("FtLb", text(info.unitsView));
    // Joining several views into one string checks them all in a single assertion.
    assertEquals("5 2000 20", text(info.minTorqueView) + " " + text(info.maxTorqueView) + " " + text(info.calThresholdView));
    assertEquals("no records", text(info.logRecordsView));
    assertEquals("Yes No No No No", text(info.targetModeView) + " " + text(info.largeFontView) + " "
        + text(info.retryBoltsView) + " " + text(info.calModeView) + " " + text(info.graphModeView));
    assertEquals("10", text(info.toleranceView));
    assertEquals("100, 200, 300", text(info.setpointsView));
    assertEquals("100", text(info.currentSetpointView));
    assertEquals("3600 1800", text(info.socketUptimeView) + " " + text(info.btUptimeView));
    // tool.clock counts seconds, so it is multiplied by 1000 for Date, which takes milliseconds.
    assertEquals(DatePreference.getFormat().format(new Date(tool.clock * 1000)), text(info.dateView));

    // With 7 torques stored and one more tightening, the refreshed view must read 8 cycles and 1
    // log record.
    tool.torques = 7;
    tool.tighten(150);
    info.getView().findViewById(R.id.button_InfoGetSettings).performClick();
    assertTrue(shown(() -> "8".equals(text(info.torqueCyclesView)) && "1 records".equals(text(info.logRecordsView))));
    assertEquals("0", text(info.overTorquesView));

    // An empty message queue means no read is still pending, so the menu checks get the tool's
    // answer alone.
    assertTrue(shown(() -> RadrtManager.getOrCreateRT(0).messageQueue.size() == 0));
    for (int item : new int[] {R.id.connect_status, R.id.test_connection_state}) {
      // Resetting first means each item must show its own toast; the one from the previous item
      // cannot satisfy it.
      ShadowToast.reset();
      menu(item);
      assertTrue(shown(() -> ShadowToast.showedToast(activity.getString(R.string.message_device_is_connected))));
    }
  }

  @Test
  public void eachSettingsGroupIsWrittenToTheTool() {
    tool.modes |= 8; // large font switched on at the tool, after TOOL INFO read it
    open(R.id.mode_preferences);
    assertTrue(((CheckBoxPreference) settings.findPreference(activity.getString(R.string.toolpref_largefont_key))).isChecked());
    tap(R.string.toolpref_graph_key);
    close(R.id.prefs_save);
    // The save must reach the tool, clear busy and refresh the info view; the next assertion shows
    // the bit set at the tool after TOOL INFO had read it is kept, because the screen read it
    // again.
    assertTrue(shown(() -> tool.isGraphMode() && !info.busy && "Yes".equals(text(info.graphModeView))));
    assertEquals(8, tool.modes & 8);

    open(R.id.units_preferences);
    // Item 3 of the units list makes the tool hold units 3, which the info view shows as Nm.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
    idle();
    close(R.id.prefs_save);
    assertTrue(shown(() -> tool.units == 3 && !info.busy && "Nm".equals(text(info.unitsView))));

    open(R.id.setpoints_preferences);
    edit(R.string.toolpref_tolerance_key, "15");
    tap(R.string.toolpref_current_setpoint_key);
    // Item 2 picks the third set point; with 100, 200, 300 that is 300.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    idle();
    close(R.id.prefs_save);
    assertTrue(shown(() -> tool.tolerance == 15 && tool.selectedSetpoint == 2 && !info.busy
        && "300".equals(text(info.currentSetpointView))));

    // The save reads all info again after clearing busy: let that read end before the clock moves.
    assertTrue(shown(() -> !RadrtManager.getOrCreateRT(0).hasPendingMessages()));
    long now = tool.clock;
    // Moving the tool clock back 86400 seconds puts it a day behind; after the save it must be
    // within 120 seconds of the value taken before the change.
    tool.clock -= 86400;
    open(R.id.date_time_preferences); // read from the tool: a day off, so "set tool clock" is ticked
    assertTrue(((CheckBoxPreference) settings.findPreference(activity.getString(R.string.toolpref_setdatetime_key))).isChecked());
    close(R.id.prefs_save);
    assertTrue(shown(() -> Math.abs(tool.clock - now) < 120 && !info.busy));

    open(R.id.security_preferences);
    Preference pin = tap(R.string.toolpref_btpin_key);
    ((EditText) ReflectionHelpers.getField(pin, "oldText")).setText("1234");
    ((EditText) ReflectionHelpers.getField(pin, "newText")).setText("4321");
    ((EditText) ReflectionHelpers.getField(pin, "confirmText")).setText("4321");
    ok(ShadowAlertDialog.getLatestAlertDialog());
    close(R.id.prefs_save);
    assertTrue(shown(() -> tool.btPin == 4321 && !info.busy));

    open(R.id.uptime_preferences);
    edit(R.string.toolpref_btuptime_key, "30");
    // Two edits before a single save: both uptimes must reach the tool in that one write.
    edit(R.string.toolpref_rtuptime_key, "60");
    close(R.id.prefs_save);
    assertTrue(shown(() -> tool.btUptime == 30 && tool.rtUptime == 60 && !info.busy
        && "30".equals(text(info.btUptimeView))));
  }

  @Test
  public void setPointsAreAddedEditedAndDeleted() {
    open(R.id.setpoints_preferences);
    Preference list = tap(R.string.toolpref_setpoints_key);
    AlertDialog listDialog = ShadowAlertDialog.getLatestAlertDialog();
    ((View) ReflectionHelpers.getField(list, "footerView")).performClick();
    input("400");
    ListView rows = ReflectionHelpers.getField(list, "listView");
    rows.getChildAt(0).performClick();
    input("150");
    rows.getChildAt(1).findViewById(R.id.simpleCloseButton).performClick();
    idle();
    ok(listDialog);
    close(R.id.prefs_save);
    assertTrue(shown(() -> tool.setPoints[3] == 0 && !info.busy && "150, 300, 400".equals(text(info.setpointsView))));
    assertArrayEquals(new int[] {150, 300, 400, 0}, Arrays.copyOf(tool.setPoints, 4));
  }

  /**
   * Fills the field with view id 1 of the newest dialog and confirms it.
   */
  private static void input(String value) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(1)).setText(value);
    ok(dialog);
  }

  @Test
  public void cancelWritesNothing() {
    open(R.id.uptime_preferences);
    edit(R.string.toolpref_btuptime_key, "30");
    close(R.id.prefs_cancel);
    // Cancel sends nothing, so the info view still shows the tool's 1800.
    assertTrue(shown(() -> !info.busy && "1800".equals(text(info.btUptimeView))));
    open(R.id.uptime_preferences);
    // The condition never holds, so await simply passes its whole 1500 limit.
    await(() -> false, 1500); // a longer stay: the link ends meanwhile
    close(R.id.prefs_save);
    assertTrue(shown(() -> !info.busy && "1800".equals(text(info.btUptimeView))));
    // Even the later Save leaves the tool's value at 1800, because nothing was edited on that
    // screen.
    assertEquals(1800, tool.btUptime);
  }
}
