/*
 * Stores torque jobs and their torque readings in a local SQLite database and reads them back. A
 * job row goes into the jobs table and each of its readings into the trqs table. They are linked
 * by trqs.jobID, which holds the job row's _id as returned by insert in saveJob. loadJob and
 * exportJobsToCsv follow that link back: loadJob rebuilds a JobRun, and the export writes a
 * CSV-style report to app-private storage. queryJobs hands the caller an open cursor over all
 * jobs, and raising the schema version passed to the constructor drops and recreates both tables.
 */
package com.rentera.rad.database.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentera.rad.connect.TargetScope;
import com.rentera.rad.job.JobRun;
import com.rentera.rad.job.JobRun.JobTrq;
import com.rentera.rad.job.Jobs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context)
    {
        // Database name and schema version 6; changing the version runs onUpgrade, which discards
        // every stored job and reading.
        super(context, "dataWheelman", null, 6);
    }

    /**
     * Writes one reading row; jobID is the jobs._id of the owning job, so loadTrqs and the export
     * can find it again.
     */
    private void insertTrq(JobTrq trq, SQLiteDatabase db, long jobID)
    {
        ContentValues values = new ContentValues();
        values.put("jobID", jobID);
        values.put("trq", trq.torque);
        values.put("pass", trq.pass);
        values.put("step", trq.step);
        values.put("units", trq.units);
        values.put("first", trq.first);

        db.insert("trqs", null, values);
    }

    private void loadTrqs(JobRun run, SQLiteDatabase db, long jobID)
    {
        // The column indices used below come from this projection order, not from the table's
        // declared order, so reordering it means changing each getInt and getString index.
        String[] projection = { "_id", "jobID", "trq", "pass", "step", "units", "first" };
        // Ordering by _id returns readings in insertion order, which is the list order saveJob
        // inserted them in.
        Cursor data = db.query("trqs", projection, "jobID=?", new String[] { String.valueOf(jobID) }, null, null, "_id", null);

        // Replaces any list already on the run; a job with no readings ends with an empty list
        // rather than null.
        run.trqs = new ArrayList<JobTrq>();

        if ((data != null) && data.moveToFirst())
        {
            do
            {
                // Indices follow the projection: 2 torque, 3 pass, 4 step, 5 units, 6 first; the
                // integer flags become true only when equal to 1.
                JobTrq trq = new JobTrq(data.getInt(2), data.getInt(3) == 1, data.getInt(4), data.getString(5), data.getInt(6) == 1);
                run.trqs.add(trq);
            } while (data.moveToNext());
        }
        if (data != null) data.close();
    }

    private void insertTrqs(ArrayList<JobTrq> trqs, SQLiteDatabase db, long jobID)
    {
        for (JobTrq trq : trqs)
        {
            insertTrq(trq, db, jobID);
        }
    }

    /**
     * Returns a cursor over every job, newest first by _id, already positioned on the first row;
     * the caller owns it and must close it.
     */
    public Cursor queryJobs()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String [] projection = {"_id", "jobID", "description", "target", "tolerance", "bolts", "units", "technician", "complete", "rtSerialNumber", "dateTime"};
        Cursor data = db.query("jobs", projection, null, null, null, null, "_id DESC");
        if (data != null)
        {
            data.moveToFirst();
        }
        return data;
    }

    /**
     * Returns null when no job has this _id; otherwise returns a JobRun rebuilt from the row plus
     * its readings.
     */
    public JobRun loadJob(long id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String [] projection = {"_id", "jobID", "description", "target", "tolerance", "bolts", "units", "technician", "complete", "rtSerialNumber", "dateTime"};
        Cursor data = db.query("jobs", projection, "_id=?", new String[] { String.valueOf(id) }, null, null, null, null);
        JobRun run = null;

        if ((data != null) && (data.moveToFirst()))
        {
            // Column 0 is _id, the key the readings were stored under, not the text jobID column.
            long jobID = data.getLong(0);

            // Get the job details
            Jobs.JobDetail detail = new Jobs.JobDetail(data.getString(1), data.getString(2), data.getInt(3), data.getInt(4), data.getInt(5), data.getString(6));
            detail.technician = data.getString(7);
            run = new JobRun(detail);
            // Any nonzero stored value counts as complete.
            if (data.getInt(8) == 0)
            {
                run.complete = false;
            }
            else
            {
                run.complete = true;
            }
            run.serialNumber = data.getString(9);
            loadTrqs(run, db, jobID);
        }
        if (data != null) data.close();

        return run;
    }

    /**
     * Returns the path of jobExport.csv, or null if writing throws IOException; id is a jobs._id
     * and is only used for scope ONE.
     */
    public String exportJobsToCsv(TargetScope scope, Integer id, Context context)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor jobs = null;
        Cursor trqs = null;
        OutputStreamWriter outputWriter = null;
        String path = null;

        try
        {
            // Retrieve the desired jobs
            switch (scope)
            {
                case ALL:
                    break;
                case ONE:
                    String[] singleJobProjection = {"_id", "jobID", "description", "target", "tolerance", "bolts", "units", "technician", "complete", "rtSerialNumber", "dateTime"};
                    jobs = db.query("jobs", singleJobProjection, "_id=?", new String[]{String.valueOf(id)}, null, null, null, null);
            }

            // Only a single job is written out; other scopes just return the export file path
            if (jobs != null)
            {
                // MODE_PRIVATE replaces any earlier export rather than appending, so the file
                // holds only this call's report.
                FileOutputStream fos = context.openFileOutput("jobExport.csv", Context.MODE_PRIVATE);
                outputWriter = new OutputStreamWriter(fos);

                // Looked up by name, so these indices don't depend on the projection order.
                int jobIdCol = jobs.getColumnIndex("jobID");
                int descriptionCol = jobs.getColumnIndex("description");
                int targetCol = jobs.getColumnIndex("target");
                int toleranceCol = jobs.getColumnIndex("tolerance");
                int boltsCol = jobs.getColumnIndex("bolts");
                int unitsCol = jobs.getColumnIndex("units");
                int techCol = jobs.getColumnIndex("technician");
                int completeCol = jobs.getColumnIndex("complete");
                int rtSerialCol = jobs.getColumnIndex("rtSerialNumber");
                int dateTimeCol = jobs.getColumnIndex("dateTime");

                // The cursor starts before the first row, so moveToNext visits every matching row;
                // an unknown id leaves the file with no job sections.
                while (jobs.moveToNext())
                {
                    // hh is the 12-hour clock with an AM/PM marker, so 1:05 in the afternoon
                    // prints as 01:05 PM.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
                    long dateTime = jobs.getLong(dateTimeCol);
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTimeInMillis(dateTime);

                    String jobRecord = "Batch Job\r\n\r\n";
                    jobRecord += String.format("Job Name,%s", jobs.getString(jobIdCol)) + "\r\n";
                    jobRecord += String.format("Technician Name,%s", jobs.getString(techCol)) + "\r\n";
                    jobRecord += String.format("Job Description,%s", jobs.getString(descriptionCol)) + "\r\n";
                    // The percent sign is passed as an argument because a bare % in the format
                    // string would start a conversion; target 100 with tolerance 5 prints 100
                    // <units> +/- 5%.
                    jobRecord += String.format("Target Torque,%s %s +/- %s%s", jobs.getString(targetCol), jobs.getString(unitsCol), jobs.getString(toleranceCol), '%') + "\r\n";
                    jobRecord += String.format("Number of Bolts,%s", jobs.getString(boltsCol)) + "\r\n";
                    jobRecord += String.format("Job Complete,%s", jobs.getString(completeCol)) + "\r\n";
                    jobRecord += String.format("RT Serial Number,%s", jobs.getString(rtSerialCol)) + "\r\n";
                    jobRecord += String.format("DateTime,%s", simpleDateFormat.format(cal.getTime())) + "\r\n";
                    jobRecord += "\r\n";
                    outputWriter.write(jobRecord);

                    // Get the trqs
                    String[] trqsProjection = {"_id", "jobID", "trq", "pass", "step", "units", "first"};
                    // Readings are matched on the id argument, which is the same jobs._id this
                    // cursor row came from.
                    trqs = db.query("trqs", trqsProjection, "jobID=?", new String[]{String.valueOf(id)}, null, null, "_id", null);

                    jobRecord = "Step,Torque,Units,Result\r\n";
                    outputWriter.write(jobRecord);

                    if ((trqs != null) && (trqs.moveToFirst()))
                    {
                        do
                        {
                            // Column 3 is pass; the step is printed 1-based, so stored step 0
                            // appears as 1.
                            if (trqs.getInt(3) == 1)
                            {
                                jobRecord = String.format("%s, %s, %s, Pass\r\n", (trqs.getInt(4) + 1), trqs.getInt(2), trqs.getString(5));
                            }
                            else
                            {
                                jobRecord = String.format("%s, %s, %s, Fail\r\n", (trqs.getInt(4) + 1), trqs.getInt(2), trqs.getString(5));
                            }

                            outputWriter.write(jobRecord);

                        } while (trqs.moveToNext());
                    }

                    outputWriter.write("\r\nEnd Job\r\n\r\n");
                }

                outputWriter.flush();
                outputWriter.close();
            }

            // Reached only if nothing above threw, so an IOException leaves path null.
            path = context.getFileStreamPath("jobExport.csv").getPath();
        }
        catch (IOException e) {
            // A failed export yields a null path
        }
        finally {
            // Runs on both success and failure, so the cursors and the file are released either way.
            if ((jobs != null) && (!jobs.isClosed()))
            {
                jobs.close();
            }

            if ((trqs != null) && (!trqs.isClosed()))
            {
                trqs.close();
            }

            if (outputWriter != null)
            {
                try { outputWriter.close(); } catch (IOException e) { }
            }
        }

        return path;
    }

    /**
     * Always inserts a new job row stamped with the current time, so saving the same run twice
     * stores two jobs.
     */
    public void saveJob(JobRun run)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("jobID", run.detail.name);
        values.put("description", run.detail.description);
        values.put("technician", run.detail.technician);
        values.put("target", run.detail.target);
        values.put("tolerance", run.detail.tolerance);
        values.put("units", run.detail.units);
        values.put("bolts", run.detail.boltCount);
        // Stored as an integer flag, which loadJob reads back by comparing with 0.
        values.put("complete", run.complete);
        values.put("rtSerialNumber", run.serialNumber);
        values.put("dateTime", Calendar.getInstance().getTimeInMillis());

        // insert returns the new row's _id, or -1 on failure; the readings are stored under
        // whatever value comes back.
        long jobID = db.insert("jobs", null, values);

        insertTrqs(run.trqs, db, jobID);

        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dateTime holds epoch milliseconds from saveJob; complete and the flags in trqs hold 0 or
        // 1.
        db.execSQL("CREATE TABLE jobs(_id INTEGER PRIMARY KEY,jobID TEXT,description TEXT,technician TEXT,target INTEGER,tolerance INTEGER,units TEXT,bolts INTEGER,complete INTEGER,rtSerialNumber TEXT,dateTime LONG)");
        db.execSQL("CREATE TABLE trqs(_id INTEGER PRIMARY KEY,jobID INTEGER,units TEXT,trq INTEGER,pass INTEGER,step INTEGER,first INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so every stored job is lost when the version changes.
        db.execSQL("DROP TABLE IF EXISTS jobs");
        db.execSQL("DROP TABLE IF EXISTS trqs");
        onCreate(db);
    }
}
