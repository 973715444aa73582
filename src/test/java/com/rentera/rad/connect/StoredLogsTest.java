/*
 * Drives MainActivity under Robolectric, with the ShadowStandInDevice shadow, to check the tab
 * that lists the tool's stored log. Each test first calls showStoredLog, which installs the tool,
 * connects, tightens two bolts and waits until both are listed. The first test follows that log
 * into the database, through the description dialog and out as a CSV mail attachment. The second
 * closes the live log, and the third switches the tool off and reads the status line after the
 * connection check has run. The connect, show and until helpers are taken from PeakTorqueTest.
 */
package com.rentera.rad.connect;

import static com.rentera.rad.connect.PeakTorqueTest.connect;
import static com.rentera.rad.connect.PeakTorqueTest.show;
import static com.rentera.rad.connect.PeakTorqueTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rentera.rad.database.database.BoltLogCollection;
import com.rentera.radrt.smartsocket.tool.RADLog;
import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** STORED LOGS: the tool's log kept in the database, described, exported and closed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class StoredLogsTest {
  /**
   * tool and activity are only set inside showStoredLog, so every test must call it before
   * touching them.
   */
  private StandInTool tool;
  private MainActivity activity;

  /** The tab shown after two bolts were tightened, once it lists the stored log. */
  private StoredLogsFragment showStoredLog() {
    tool = StandInTool.install();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    connect(activity);
    tool.tighten(100);
    tool.tighten(150);
    StoredLogsFragment logs = show(activity, 3);
    // The list fills after the tool's replies arrive, so until polls up to its 10000 limit; a
    // failed wait stops the test here instead of at a later, less clear assertion.
    assertTrue(until(() -> logs.torqueAdapter.getCount() == 2, 10000));
    return logs;
  }

  @Test
  public void theToolsLogIsStoredDescribedAndExportedAsCsv() throws Exception {
    StoredLogsFragment logs = showStoredLog();
    assertEquals("LIVE - 1234567", ((TextView) logs.toolSpinner.getSelectedView()).getText().toString());
    // Reading the log back by the fragment's selected id checks the stored copy, not only the
    // adapter; index 1 is the second tightening, so its reading is 150.
    List<RADLog> stored = BoltLogCollection.loadById(activity, logs.selectedLogId).getLogs();
    assertEquals(2, stored.size());
    assertEquals(150, stored.get(1).reading);
    // The newest row comes first: item 0 is bolt 2 with 150 FtLb, which fails.
    assertTrue(((String) logs.torqueAdapter.getItem(0)).matches("2> .* 150 FtLb FAIL 1\\.5"));
    assertEquals("Log Status: Log Open", logs.logClosedText.getText().toString());

    logs.getView().findViewById(R.id.button_DBLogsDesc).performClick();
    AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // The dialog's edit field is reached by view id 1 and starts empty because no description has
    // been set yet.
    assertEquals("", ((EditText) input.findViewById(1)).getText().toString());
    ((EditText) input.findViewById(1)).setText("Flange A");
    input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The label changes only after the description is written, hence the wait rather than a direct
    // check.
    assertTrue(until(() -> logs.descriptionText.getText().toString().equals("Log Description: Flange A"), 2000));
    // opened again and confirmed unchanged, the description stays as it is
    logs.getView().findViewById(R.id.button_DBLogsDesc).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertEquals("Flange A", BoltLogCollection.loadById(activity, logs.selectedLogId).getDescription());

    // Export opens a choice dialog; item 1 leads to a started chooser whose EXTRA_INTENT holds the
    // mail intent, and that intent carries the CSV file Uri in EXTRA_STREAM.
    shadowOf(activity).clickMenuItem(R.id.export_logs_as_csv);
    shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
    Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
    String csv = new String(Files.readAllBytes(Paths.get(file.getPath())));
    // (?s) lets .* span line breaks; each row ends in \r\n, bolt 1 passes with 100, bolt 2 fails
    // with 150, and EndLog follows the last row.
    assertTrue(csv.matches("(?s).*,1,0,1,100,PASS,FtLb,1\\.0\r\n.*,2,0,2,150,FAIL,FtLb,1\\.5\r\nEndLog.*"));
  }

  @Test
  public void closingTheLiveLogErasesTheToolsLogAndClosesTheStoredOne() {
    StoredLogsFragment logs = showStoredLog();
    logs.getView().findViewById(R.id.button_DBLogsCloseLog).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Closing goes through the tool, so the status label is polled for up to 8000 before the
    // tool's log and the stored log are checked.
    assertTrue(until(() -> logs.logClosedText.getText().toString().startsWith("Log Status: Closed on"), 8000));
    assertTrue(tool.logs.isEmpty());
    assertTrue(BoltLogCollection.loadById(activity, logs.selectedLogId).isClosed());
    assertTrue(ShadowToast.showedToast("Log file closed"));
  }

  @Test
  public void aToolThatStopsAnsweringIsStillShownAsConnectedAfterTheLastTry() {
    StoredLogsFragment logs = showStoredLog();
    tool.setSwitchedOn(false);
    shadowOf(activity).clickMenuItem(R.id.test_connection_state);
    // idleFor moves the main looper on by 18 seconds so every scheduled retry of the connection
    // test runs before the status text is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
    assertEquals("1234567> " + activity.getString(R.string.message_device_is_connected),
        logs.statusText.getText().toString());
  }
}
