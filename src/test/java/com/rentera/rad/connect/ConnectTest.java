/*
 * Drives the CONNECT tab of MainActivity under Robolectric, with StandInTool installed before the
 * activity is built, through scanning, connecting, switching tools, the menu actions and a
 * connection that fails. setUp finds the first pager page's fragment by its tag and records every
 * text its status view shows, so a test can check a message that a later one has already replaced.
 * The helpers tap rows, click menu items and let time pass, and each one idles the main looper
 * afterward so that posted work has run before the asserts. Work that ends off the main thread is
 * waited for with await and a timeout.
 */
package com.rentera.rad.connect;

import static com.rentera.radrt.smartsocket.tool.StandInTool.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.rad.database.database.ContentProviderDb;
import com.rentera.radrt.smartsocket.tool.ConnectionState;
import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The CONNECT tab's jobs, from MainActivity, against the stand-in tool. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class ConnectTest {
  /**
   * JUnit builds a new instance for each test, so these fields and the status list start fresh
   * every time.
   */
  private StandInTool tool;
  private ActivityController<MainActivity> main;
  private MainActivity activity;
  private ConnectFragment connect;
  private ListView list;
  /** Every text the status line showed, in order. */
  private final List<String> status = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() {
    tool = StandInTool.install();
    main = Robolectric.buildActivity(MainActivity.class).setup();
    activity = main.get();
    // The tag is "android:switcher:" plus the pager's id plus the page index, so ":0" is the
    // CONNECT page.
    connect = (ConnectFragment) activity.getFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
    list = connect.getListView();
    // The watcher is added after setup, so texts shown while the activity starts are not recorded.
    // Only afterTextChanged records, once for each change, with the full new text.
    connect.connectionStatusView.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      public void afterTextChanged(Editable s) {
        status.add(s.toString());
      }
    });
  }

  private static void idle() {
    // Runs the tasks that are due now on the main looper without moving its clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Time passes, for the app's timers as for its threads. */
  private static void passes(long ms) throws InterruptedException {
    // Each 10 ms step moves the looper clock and also sleeps real time, so timers and real threads
    // advance together. The count rounds up: passes(2500) takes 250 steps and passes(15) takes 2
    // (t = 0 and 10).
    for (long t = 0; t < ms; t += 10) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      Thread.sleep(10);
    }
  }

  private void tap(int row) {
    // Each tap uses a freshly built row view, with the position also passed as the id.
    list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    idle();
  }

  private void menu(int id) {
    shadowOf(activity).clickMenuItem(id);
    idle();
  }

  private String row(int row) {
    // Reads only the deviceID text, for example "1234", not the full serial the tool reports once
    // connected.
    return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.deviceID))
        .getText().toString();
  }

  /** Discovery finds "RAD 5678", reported twice. */
  private void findAnotherTool() {
    // The same device is broadcast twice, so a list that grows by one row shows that duplicates
    // are dropped.
    BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
    shadowOf(other).setName("RAD 5678");
    for (int i = 0; i < 2; i++) {
      activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
          .putExtra(BluetoothDevice.EXTRA_DEVICE, other));
    }
    idle();
  }

  private void connectToTheStandIn() {
    tap(0);
    // A status line shows the connected message. The recorded history keeps it even if a later
    // text replaces it on screen.
    assertTrue(await(() -> status.contains("1234567> connected to 1234567"), 10000));
  }

  @Test
  public void scanListsEachToolOnceAndIsStoppedAndRestarted() {
    // Before any scan action, the list holds just the one row, "1234".
    assertEquals(1, list.getCount());
    assertEquals("1234", row(0));
    findAnotherTool();
    assertEquals(2, list.getCount());
    assertEquals("5678", row(1));
    // Tapping the progress text cancels the scan.
    connect.progressTextView.performClick();
    idle();
    assertEquals("> scan cancelled", connect.connectionStatusView.getText().toString());
    // A new scan from the button drops the row found earlier, leaving the list at one row.
    connect.scanButton.performClick();
    idle();
    assertEquals(1, list.getCount());
    assertEquals("> scanning..", connect.connectionStatusView.getText().toString());
    connect.progressTextView.performClick();
    idle();
    assertEquals("Scan", connect.scanButton.getText().toString());
    // Two clicks in a row leave nothing scanning, so the second click stops the scan the first one
    // started.
    connect.scanButton.performClick();
    idle();
    connect.scanButton.performClick();
    idle();
    assertFalse(connect.scanning);
    menu(R.id.scan_devices);
    menu(R.id.cancel_scan);
    assertFalse(connect.scanning);
    menu(R.id.scan_devices);
    // A finished discovery ends the scan and shows the prompt to pick a device.
    activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    idle();
    assertEquals("> select device from list", connect.connectionStatusView.getText().toString());
  }

  @Test
  public void aTurnedScreenListsEachToolOnce() {
    assertEquals(1, list.getCount());
    // After the screen is rebuilt, the list still has one row and not two.
    main.recreate();
    idle();
    assertEquals(1, connect.getListView().getCount());
  }

  @Test
  public void tappingAToolConnectsAndStoresItsLogs() {
    // Two readings, 100 and 210, wait in the tool. After connecting, they come back as the 2 logs
    // checked at the end.
    tool.tighten(100);
    tool.tighten(210);
    tap(0);
    // the retry timer counts the seconds while the link comes up
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    idle();
    assertTrue(status.contains("1234> Connecting to: 1234 # <1>"));
    assertTrue(await(() -> ShadowToast.showedToast("RAD Data Logger is ready to use."), 10000));
    assertTrue(status.contains("1234567> connected to 1234567"));
    // Finds the stored log collection for serial 1234567 through the content provider.
    Cursor c = activity.getContentResolver().query(
        Uri.withAppendedPath(ContentProviderDb.contentUri, "BoltLogCollection"),
        new String[] {"_id"}, "ToolSerialNumber=?", new String[] {"1234567"}, null);
    assertTrue(c.moveToFirst());
    assertEquals(2, BoltLogCollection.loadById(activity, c.getInt(0)).getLogs().size());
    c.close();
  }

  @Test
  public void tappingAnotherToolAsksThenSwitches() throws Exception {
    connectToTheStandIn();
    findAnotherTool();
    tap(1);
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    // The question names the current tool's short number, 1234, and the new one, 5678.
    assertTrue(shadowOf(ask).getMessage().toString().startsWith("Tap OK to disconnect from 1234\r\n and connect to 5678"));
    ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // the old link ends first, then the switch connects
    passes(2500);
    // The manager's connection object now points at the second device's address.
    assertTrue(await(() -> connect.radrt.getState() == ConnectionState.Connected, 5000));
    assertEquals("00:11:22:33:44:66", connect.radrt.getIdentifier().getAddress());
    assertTrue(await(() -> status.contains("5678> Connection to device: 5678 OK"), 5000));
  }

  @Test
  public void menuShowsStatusDisconnectsReconnectsAndAsksBeforeQuitting() throws Exception {
    // While not connected, the status item shows a dialog that ends with the steps for connecting.
    menu(R.id.connect_status);
    assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
        .endsWith("-Wake device from sleep,\n-Tap on a device to connect."));
    menu(R.id.menu_connect_action);
    // The connect action while not connected shows the fragment's own toast view.
    assertEquals(connect.toastView, ShadowToast.getLatestToast().getView());
    connectToTheStandIn();
    menu(R.id.disconnect);
    assertTrue(status.contains("1234567> disconnected from device"));
    passes(1500);
    // asked for, so it ends disconnected, not failed
    assertEquals(ConnectionState.Disconnected, connect.radrt.getState());
    // No failure toast was shown for a disconnect that was asked for.
    assertFalse(ShadowToast.showedToast(activity.getString(R.string.message_connection_to_device_failed)));
    // Clearing the history means the next await can only match messages that come after the
    // reconnect.
    status.clear();
    menu(R.id.test_connection_state);
    assertTrue(await(() -> status.contains("1234567> connected to 1234567"), 10000));
    menu(R.id.quit);
    AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Tap OK to quit or Cancel", shadowOf(quit).getMessage().toString());
    quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // Cancel closes the question and leaves the activity running.
    assertFalse(activity.isFinishing());
  }

  @Test
  public void aToolSwitchedOffEndsInTheFailedState() {
    // With the tool switched off, every connection try fails.
    tool.setSwitchedOn(false);
    tap(0);
    // Seventeen seconds of looper time let all 16 tries run and fail.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
    assertTrue(status.contains("1234> Connection to 1234 failed after <16> tries"));
    assertTrue(await(() -> connect.connectionStatusView.getText().toString()
        .equals("1234> Connection to device: 1234 failed"), 5000));
    assertEquals(ConnectionState.Connection_Failed, connect.radrt.getState());
    assertTrue(ShadowToast.showedToast(activity.getString(R.string.message_connection_to_device_failed)));
    // Another 30 seconds add no status text, so no more tries run after the failure.
    int shown = status.size();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertEquals(shown, status.size());
  }
}
