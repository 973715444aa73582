/*
 * Exercises the database classes on Robolectric's application context. DatabaseHelper saves,
 * lists, loads and exports job runs; BoltLogCollection stores logs downloaded from a tool,
 * describes, closes and exports them; ToolTable keeps tools with the live one listed first. run
 * builds a finished JobRun with one torque per step, and record builds a RADLog by parsing a fixed
 * byte buffer.
 */
package com.rentera.rad.database.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.rentera.rad.connect.LogRange;
import com.rentera.rad.connect.TargetScope;
import com.rentera.rad.job.JobRun;
import com.rentera.rad.job.Jobs;
import com.rentera.radrt.smartsocket.tool.RADLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
  private final Context ctx = RuntimeEnvironment.getApplication();

  /**
   * Target 100 with tolerance 5 and units Nm; the bolt count is the number of torques, each torque
   * passes only within 95 to 105, and its step is its index, so 90 at index 1 fails at step 1.
   */
  private static JobRun run(String name, int... torques) {
    Jobs.JobDetail detail = new Jobs.JobDetail(name, "flange", 100, 5, torques.length, "Nm");
    detail.technician = "Ann";
    JobRun run = new JobRun(detail);
    run.complete = true;
    run.serialNumber = "RT42";
    for (int i = 0; i < torques.length; i++) {
      run.trqs.add(new JobRun.JobTrq(torques[i], torques[i] >= 95 && torques[i] <= 105, i, "Nm", true));
    }
    return run;
  }

  private static RADLog record(int sequence, int reading) throws Exception {
    // sequence and reading each fill one byte of the buffer, so only their low eight bits are
    // kept.
    byte[] b = {(byte) sequence, 0, (byte) reading, 0, 0, 0, 1, 0, 3, 100, 0, 60, 0, 0, 0};
    return RADLog.parse(0, b, 0);
  }

  @Test
  public void aSavedRunLoadsBackEqualAndJobsListNewestFirst() {
    DatabaseHelper db = new DatabaseHelper(ctx);
    db.saveJob(run("first", 100));
    db.saveJob(run("second", 100, 90));
    Cursor jobs = db.queryJobs();
    // The row is read without moving the cursor, so queryJobs returns it already on its first row,
    // which is the job saved last.
    assertEquals("second", jobs.getString(jobs.getColumnIndex("jobID")));
    // Column 0 holds the job's id, which loadJob takes.
    JobRun loaded = db.loadJob(jobs.getLong(0));
    jobs.close();
    assertEquals("second", loaded.detail.name);
    assertEquals("flange", loaded.detail.description);
    assertEquals("Ann", loaded.detail.technician);
    assertEquals(100, loaded.detail.target);
    assertEquals(5, loaded.detail.tolerance);
    assertEquals(2, loaded.detail.boltCount);
    assertEquals("Nm", loaded.detail.units);
    assertTrue(loaded.complete);
    assertEquals("RT42", loaded.serialNumber);
    assertEquals(2, loaded.trqs.size());
    assertEquals(90, loaded.trqs.get(1).torque);
    assertFalse(loaded.trqs.get(1).pass);
    assertEquals(1, loaded.trqs.get(1).step);
    // An id with no saved job loads as null.
    assertNull(db.loadJob(99));
  }

  @Test
  public void aJobExportsAsCsvRows() throws Exception {
    DatabaseHelper db = new DatabaseHelper(ctx);
    db.saveJob(run("other", 100));
    db.saveJob(run("flange job", 100, 90));
    // 2 is the id the second saved job gets here, so only "flange job" is exported.
    String path = db.exportJobsToCsv(TargetScope.ONE, 2, ctx);
    List<String> lines = Files.readAllLines(Paths.get(path));
    assertEquals("Job Name,flange job", lines.get(2));
    assertEquals("Target Torque,100 Nm +/- 5%", lines.get(5));
    int header = lines.indexOf("Step,Torque,Units,Result");
    // The rows after the header number the steps from 1, although run stores them from 0.
    assertEquals(Arrays.asList("1, 100, Nm, Pass", "2, 90, Nm, Fail", "", "End Job"),
        lines.subList(header + 1, header + 5));
  }

  @Test
  public void downloadedLogsAreStoredThroughTheProviderAndLoaded() throws Exception {
    ToolTable.insertTool(ctx, "RT42");
    ArrayList<RADLog> logs = new ArrayList<>(Arrays.asList(record(1, 100), record(2, 90)));
    BoltLogCollection.saveLogs(ctx, "RT42", logs);
    logs.add(record(3, 101));
    // Saving the same list again with one more record updates the open log instead of adding one,
    // so the loader has a single row holding 3 records.
    BoltLogCollection.saveLogs(ctx, "RT42", logs); // the open log grows
    Cursor c = BoltLogCollection.createLogsLoader(ctx, "RT42").loadInBackground();
    assertEquals(1, c.getCount());
    c.moveToFirst();
    int id = BoltLogCollection.getCursorId(c);
    c.close();

    assertTrue(BoltLogCollection.setDescription(ctx, id, "north flange"));
    BoltLogCollection log = BoltLogCollection.loadById(ctx, id);
    assertEquals(3, log.getLogs().size());
    assertEquals(101, ((RADLog) log.getLogs().get(2)).reading);
    assertEquals("north flange", log.getDescription());
    assertFalse(log.isClosed());

    assertTrue(BoltLogCollection.closeLog(ctx, id));
    assertTrue(BoltLogCollection.loadById(ctx, id).getClosedDate().startsWith("Closed on "));
    // A log that is already closed cannot be closed again, so the second call returns false.
    assertFalse(BoltLogCollection.closeLog(ctx, id));

    List<String> csv = Files.readAllLines(Paths.get(BoltLogCollection.exportCsvFor(LogRange.ONE, id, ctx)));
    // The description is written URL-encoded, with the space as +.
    assertEquals("Description,north+flange", csv.get(3));
    assertTrue(csv.get(7), csv.get(7).startsWith("01/01/1970 12:01:00 AM,2,0,2,90,PASS,"));
    String bin = new String(Files.readAllBytes(Paths.get(BoltLogCollection.exportBinaryFor(LogRange.TOOLS, id, ctx))));
    // The binary export begins with the serial number and a Log line, each ending in \r\n.
    assertTrue(bin, bin.startsWith("RT42\r\nLog\r\n") && bin.contains("\r\n010064000000"));
  }

  @Test
  public void aLogNotStartingWithTheOpenOneIsClosedAndANewOneStarted() throws Exception {
    BoltLogCollection.saveLogs(ctx, "RT42", new ArrayList<>(Arrays.asList(record(1, 100))));
    // The second save starts with sequence 7, not the open log's first record, so the open log is
    // closed and a new one started, giving two rows.
    BoltLogCollection.saveLogs(ctx, "RT42", new ArrayList<>(Arrays.asList(record(7, 50))));
    Cursor c = BoltLogCollection.createLogsLoader(ctx, "RT42").loadInBackground();
    assertEquals(2, c.getCount());
    c.moveToLast();
    String closed = BoltLogCollection.loadById(ctx, BoltLogCollection.getCursorId(c)).getClosedDate();
    c.close();
    // The last row of the loader is the log that was closed, and its closed date says it was
    // closed externally.
    assertTrue(closed, closed.startsWith("Closed externally before "));
  }

  @Test
  public void theLiveToolListsFirst() {
    ToolTable.insertTool(ctx, "RT1");
    ToolTable.insertTool(ctx, "RT2");
    ToolTable.markLive(ctx, "RT2");
    assertTrue(ToolTable.toolExists(ctx, "RT1"));
    assertFalse(ToolTable.toolExists(ctx, "RT3"));
    // RT2 was inserted second but is live, so it comes first at index 0.
    assertEquals(0, ToolTable.indexOfTool(ctx, "RT2"));
    assertEquals(1, ToolTable.indexOfTool(ctx, "RT1"));
    Cursor c = ToolTable.createToolsLoader(ctx).loadInBackground();
    c.moveToFirst();
    // The live tool's display name is its serial number prefixed with "LIVE - ".
    assertEquals("LIVE - RT2", c.getString(c.getColumnIndex("DisplayName")));
    assertTrue(ToolTable.isLive(c));
    c.moveToNext();
    assertFalse(ToolTable.isLive(c));
    assertTrue(c.getLong(0) > 0);
    c.close();
  }
}
