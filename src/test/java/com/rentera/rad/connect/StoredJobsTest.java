/*
 * Checks the STORED JOBS tab against runs saved straight into the database before MainActivity is
 * built. run builds each run with the same detail and pass rule. The test checks the spinner
 * order, the detail texts and the step rows for both runs, then the CSV file shared through the
 * chooser intent that the export menu item starts.
 */
package com.rentera.rad.connect;

import static com.rentera.rad.connect.ProcessJobTest.tab;
import static com.rentera.rad.connect.ProcessJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import com.rentera.rad.database.database.DatabaseHelper;
import com.rentera.rad.job.JobRun;
import com.rentera.rad.job.Jobs;
import com.rentera.radrt.smartsocket.tool.ShadowStandInDevice;
import com.rentera.radrt.smartsocket.tool.StandInTool;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** STORED JOBS from MainActivity: saved runs, their details and steps, CSV export. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInDevice.class)
public class StoredJobsTest {
  static JobRun run(String name, boolean complete, int... torques) {
    // Every run gets target 50, tolerance 10 and units Nm, with the bolt count equal to the number
    // of torques given.
    Jobs.JobDetail detail = new Jobs.JobDetail(name, name + " flange", 50, 10, torques.length, "Nm");
    detail.technician = "Ann";
    JobRun run = new JobRun(detail);
    run.complete = complete;
    run.serialNumber = "1234567";
    for (int i = 0; i < torques.length; i++) {
      // Pass is set right here as torque >= 45, and the step is the array index. For example,
      // run("second", true, 49, 30, 52) gives steps 0, 1 and 2, and only 30 fails.
      run.trqs.add(new JobRun.JobTrq(torques[i], torques[i] >= 45, i, "Nm", true));
    }
    return run;
  }

  @Test
  public void savedRunsAreListedWithTheirDetailsStepsAndCsv() throws Exception {
    StandInTool.install();
    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    // Saving before the activity is built means the tab loads both runs when it first starts.
    db.saveJob(run("first", false, 50, 51));
    db.saveJob(run("second", true, 49, 30, 52));
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    StoredJobsFragment jobs = (StoredJobsFragment) tab(activity, 6);
    Spinner spinner = (Spinner) jobs.getView().findViewById(R.id.jobNameSpinner);
    assertEquals(2, spinner.getCount());
    // The run saved last, "second", is at position 0.
    assertEquals("second", ((Cursor) spinner.getItemAtPosition(0)).getString(1));
    assertEquals("Technician: Ann", text(jobs, R.id.textView_StoredJobsKEY_TECH));
    assertEquals("Bolts: 3", text(jobs, R.id.textView_StoredJobsKEY_BOLTS));
    // This tab shows the tolerance as a percent, unlike the "+/- 5" shown on PROCESS JOB.
    assertEquals("Target: 50 Nm +/- 10%", text(jobs, R.id.textView_StoredJobsKEY_TARGET));
    assertEquals("Job Steps: 3", text(jobs, R.id.textView_StoredJobsKEY_STEPS));
    assertEquals("Job Complete: Yes", text(jobs, R.id.textView_StoredJobsKEY_COMPLETE));
    assertEquals("RT Serial Number: 1234567", text(jobs, R.id.textView_StoredJobsKEY_RT_SERIAL_NUMBER));
    assertTrue(text(jobs, R.id.textView_StoredJobsKEY_DATETIME).startsWith("Date-Time: 20"));
    assertEquals("Description: second flange", text(jobs, R.id.textView_StoredJobsKEY_DESC));
    assertEquals(3, jobs.getListView().getCount());
    // Row 1 is shown as step 2, the failing 30.
    assertEquals("step: 2  --  Torque: 30 Nm  --  Target: FAIL", jobs.getListView().getItemAtPosition(1));

    // Selecting the other run refills the details and the step list.
    spinner.setSelection(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Description: first flange", text(jobs, R.id.textView_StoredJobsKEY_DESC));
    assertEquals("Job Complete: No", text(jobs, R.id.textView_StoredJobsKEY_COMPLETE));
    assertEquals(2, jobs.getListView().getCount());

    shadowOf(activity).clickMenuItem(R.id.export_joblogs_as_csv);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The file reaches the chooser as the stream extra of the wrapped intent and is read from its
    // path.
    Uri csv = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    String content = new String(Files.readAllBytes(Paths.get(csv.getPath())));
    // The CSV rows number steps from 1 and end with CRLF, as shown for the first run.
    assertTrue(content, content.contains("Job Name,first") && content.contains("1, 50, Nm, Pass\r\n2, 51, Nm, Pass"));
  }
}
