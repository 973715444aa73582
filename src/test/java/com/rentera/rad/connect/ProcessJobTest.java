/*
 * Drives the PROCESS JOB tab of MainActivity against StandInTool. Its static helpers (await, tab,
 * text, type) are also used by other tests. The first test connects from the CONNECT list, creates
 * a three-bolt job in the dialog, starts it, and feeds four readings, including one failure that
 * is redone. It then finishes the job and checks the saved run in STORED JOBS and in the database.
 * The second test switches the tool off after connecting and checks that the job status still
 * reads connected. The third test restores the creation dialog from saved state and saves a job
 * from it.
 */
package com.rentera.rad.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ListFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentera.rad.database.database.DatabaseHelper;
import com.rentera.rad.job.JobRun;
import com.rentera.radrt.smartsocket.tool.RADRT;
import com.rentera.radrt.smartsocket.tool.RadrtManager;
import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** PROCESS JOB from MainActivity, against the stand-in tool. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class ProcessJobTest {
  /** Idles the main looper with its clock moving, so the app's polling timers tick. */
  static boolean await(BooleanSupplier done, long timeoutMs) {
    // Unlike the await in StandInTool, this one moves the looper clock 50 ms on each round and
    // sleeps 10 ms of real time. An interrupt ends the wait early.
    long end = System.currentTimeMillis() + timeoutMs;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        break;
      }
    }
    // Checks once more at the end, so a condition that turns true on the last round still passes.
    return done.getAsBoolean();
  }

  static Fragment tab(MainActivity activity, int position) {
    activity.getActionBar().setSelectedNavigationItem(position);
    // Idling after selecting the tab lets the fragment be created before it is looked up.
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
  }

  static String text(Fragment fragment, int id) {
    return ((TextView) fragment.getView().findViewById(id)).getText().toString();
  }

  static void type(Dialog dialog, int id, String text) {
    ((EditText) dialog.findViewById(id)).setText(text);
  }

  @Test
  public void aThreeBoltJobRunsToItsEndAndIsSaved() {
    StandInTool tool = StandInTool.install();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView tools = ((ListFragment) tab(activity, 0)).getListView();
    assertTrue(await(() -> tools.getCount() > 0, 5000));
    tools.performItemClick(null, 0, 0);
    RADRT rt = RadrtManager.getOrCreateRT(0);
    // Once the serial number has been read, the link is up and the tool info has been exchanged.
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()), 10000));

    JobFragment job = (JobFragment) tab(activity, 5);
    job.getView().findViewById(R.id.buttonNewJob).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The job creation dialog is the dialog fragment tagged "dialog".
    Dialog create = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog();
    type(create, R.id.editTextID, "J1");
    type(create, R.id.editTextDescription, "flange");
    type(create, R.id.editTextName, "Ann");
    type(create, R.id.editBolts, "3");
    // A target of 50 with a tolerance of 10 is shown later as "+/- 5": 10 % of 50 is 5. The saved
    // run still holds the 10.
    type(create, R.id.editTextTarget, "50");
    type(create, R.id.editTextTolerance, "10");
    create.findViewById(R.id.buttonCreateJob).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Job: J1", text(job, R.id.textStatusJobName));
    assertEquals("Bolts: 3", text(job, R.id.textStatusBolts));
    // set up, not started: away to another tab and back, it can still be started
    tab(activity, 6);
    tab(activity, 5);
    // Leaving the tab and coming back keeps a job that is set up but not started.
    assertTrue(job.getView().findViewById(R.id.buttonStart).isEnabled());

    // OK on the latest alert starts the run. From then on, selecting another tab is refused.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    tab(activity, 6);
    assertEquals("tabs locked", 5, activity.getActionBar().getSelectedNavigationIndex());
    int[] readings = {50, 30, 52, 48}; // the second bolt fails at 30, then is redone
    for (int i = 0; i < readings.length; i++) {
      tool.tighten(readings[i]);
      // rows is a fresh final copy for the lambda. Each reading adds one row, so four readings
      // give four rows for three bolts, because one bolt is redone.
      int rows = i + 1;
      assertTrue(await(() -> job.getListView().getCount() == rows, 10000));
    }
    // Rows number the steps from 1, while the saved steps start at 0.
    assertEquals("2.", ((TextView) job.getListView().getChildAt(1).findViewById(R.id.textViewStep)).getText());
    assertEquals("Target: 50 +/- 5 FtLb", text(job, R.id.textStatusTarget));
    assertEquals("Battery: 54 %", text(job, R.id.textStatusBattery));
    // When the last bolt is done, a list dialog appears. Picking its second item ends the job,
    // saves it, and unlocks the tabs.
    assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 5000));
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("Bolts: 3 of 3", text(job, R.id.textStatusBolts));
    Spinner stored = (Spinner) tab(activity, 6).getView().findViewById(R.id.jobNameSpinner);
    assertEquals("tabs unlocked", 6, activity.getActionBar().getSelectedNavigationIndex());
    // Column 1 of the spinner's cursor holds the job name.
    assertEquals("J1", ((Cursor) stored.getItemAtPosition(0)).getString(1));

    JobRun saved = new DatabaseHelper(activity).loadJob(stored.getItemIdAtPosition(0));
    assertEquals("J1 flange Ann 50 10 3 FtLb", saved.detail.name + " " + saved.detail.description + " "
        + saved.detail.technician + " " + saved.detail.target + " " + saved.detail.tolerance + " "
        + saved.detail.boltCount + " " + saved.detail.units);
    assertTrue(saved.complete);
    assertEquals("1234567", saved.serialNumber);
    StringBuilder torques = new StringBuilder();
    for (JobRun.JobTrq t : saved.trqs) {
      torques.append(t.step).append(':').append(t.torque).append(t.pass ? "P " : "F ");
    }
    // Saved steps count from 0. Step 1 appears twice: 30, outside 50 +/- 5, fails, and 52 then
    // passes.
    assertEquals("0:50P 1:30F 1:52P 2:48P ", torques.toString());
  }

  @Test
  public void aToolThatStopsAnsweringIsStillShownAsConnectedAfterTheLastTry() {
    StandInTool tool = StandInTool.install();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    PeakTorqueTest.connect(activity);
    RADRT rt = RadrtManager.getOrCreateRT(0);
    // The test waits until the message queue is empty as well, so no request is still pending when
    // the tool goes off.
    assertTrue(await(() -> "1234567".equals(rt.getSerialNum()) && rt.messageQueue.size() == 0, 10000));
    JobFragment job = (JobFragment) tab(activity, 5);
    tool.setSwitchedOn(false);
    shadowOf(activity).clickMenuItem(R.id.connect_status);
    // Eighteen seconds let every retry run. The job status keeps the connected message after the
    // last try.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
    assertEquals("1234567> " + activity.getString(R.string.message_device_is_connected), job.statusText.getText().toString());
  }

  @Test
  public void aJobSetUpInTheDialogRestoredOnceTheProcessWasGoneCanBeSaved() {
    StandInTool.install();
    Bundle saved = new Bundle();
    ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
    tab(first.get(), 5).getView().findViewById(R.id.buttonNewJob).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The state is saved while the creation dialog is still open.
    first.pause().saveInstanceState(saved).stop().destroy();
    StandInTool.install();
    ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup(saved);
    // The dialog fragment comes back under the same tag, with its dialog ready to fill.
    Dialog create = ((DialogFragment) again.get().getFragmentManager().findFragmentByTag("dialog")).getDialog();
    type(create, R.id.editTextID, "J1");
    type(create, R.id.editBolts, "3");
    type(create, R.id.editTextTarget, "50");
    type(create, R.id.editTextTolerance, "10");
    create.findViewById(R.id.buttonCreateJob).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    JobFragment job = (JobFragment) tab(again.get(), 5);
    assertEquals("Job: J1", text(job, R.id.textStatusJobName));
    // sent to the background, its state is saved
    again.pause().saveInstanceState(new Bundle());
  }
}
