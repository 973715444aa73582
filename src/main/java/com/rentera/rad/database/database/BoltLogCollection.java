/*
 * Keeps bolt logs for each tool in the BoltLogCollection table through the content provider, with
 * each row holding a tool serial number, a title, a description, a closed marker and a blob of
 * 15-byte records. saveLogs serializes RADLog payloads and then either rewrites the tool's open
 * row, when the stored blob is a prefix of the new data, or closes that row and starts a new one.
 * loadById reads one row and parses its blob back into RADLog objects. exportBinaryFor and
 * exportCsvFor select rows by LogRange, write them to a private app file and return its path. A
 * NULL ClosedDate is what marks a row as open.
 */
package com.rentera.rad.database.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.nfc.FormatException;
import android.util.Log;

import com.rentera.rad.connect.LogRange;
import com.rentera.radrt.smartsocket.tool.RADLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public class BoltLogCollection {
	/**
	 * ContentProviderDb.getTableName strips the slash from this URI's path, so the provider
	 * operates on the table named "BoltLogCollection".
	 */
	private static final Uri collectionUri = Uri.withAppendedPath(ContentProviderDb.contentUri, "BoltLogCollection");

	/**
	 * Filled only by the constructor; getLogs hands out this same list.
	 */
	private ArrayList logs;
    private String title;
	private String description;
	private String closedDate;
	/**
	 * Shared formatter for row titles and closed markers: time of day, then day, short month name
	 * and year, in the default time zone.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss d-MMM-yyyy");
	/**
	 * Lookup from a 4-bit value (0 to 15) to its uppercase hex character, used by toHex.
	 */
	protected final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

	/**
	 * Reads only the first row of the cursor. The blob is split into 15-byte records, and each
	 * record is parsed with the count of earlier records whose code was 0 or less. For codes 0, 3,
	 * 0, 2 the counts passed are 0, 1, 1, 2. Records with a positive code then have their parsed
	 * source lowered by one.
	 */
	private BoltLogCollection(Cursor c) {
		if(c == null || !c.moveToFirst()) {
			throw new IllegalArgumentException("Cursor must be valid");
		}
		// Load the data
		byte[] blob = c.getBlob(c.getColumnIndex("LogData"));
		logs = new ArrayList();
		int sourceCount = 0;
		if (blob != null) {
			int start = 0;
			// Each stored log record is 15 bytes long
			while (start + 15 <= blob.length) {
				try {
					RADLog log = RADLog.parse(sourceCount, blob, start);
					logs.add(log);
					if(log.code <= 0) {
						sourceCount++;
					}
					else {
						log.source--;
					}
				}
				catch (FormatException e) {
				    e.getMessage();
				}
				start += 15;
			}
		}
        // These columns may be NULL; the getters below turn NULL into display text.
        this.title = c.getString(c.getColumnIndex("TitleName"));
		this.description = c.getString(c.getColumnIndex("Description"));
		this.closedDate = c.getString(c.getColumnIndex("ClosedDate"));
	}

	/**
	 * Reads _id from the cursor's current row, so the cursor must already be positioned. A null
	 * cursor gives -1.
	 */
	public static int getCursorId(Cursor c) {
		if(c != null)
		{
			return c.getInt(c.getColumnIndex("_id"));
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Lists one tool's logs with the newest LastUpdate first and leaves out the LogData blob, so
	 * list loading stays light.
	 */
	public static CursorLoader createLogsLoader(Context context, String toolSerialNumber)
	{
		return new CursorLoader(
				context,
				collectionUri,
				new String[]{"_id", "ToolSerialNumber", "TitleName", "LastUpdate"},
				"ToolSerialNumber=?",
				new String[]{toolSerialNumber},
				"LastUpdate DESC"
		);
	}
	
	/**
	 * Returns null when no row has that id. The cursor is closed even if parsing throws.
	 */
	public static BoltLogCollection loadById(Context context, int id) {
		Cursor c = null;
		BoltLogCollection result = null;
		try{
		    c = queryById(context, id);
		    if(c != null) {
		    	result = new BoltLogCollection(c);
		    }
		}
		finally {
		    if(c != null) c.close();
		}
		return result;
	}

	/**
	 * Walks the cursor with moveToNext from its current position, so a fresh cursor (positioned
	 * before the first row) exports every row. Writes a serial number line whenever the serial
	 * changes (case-insensitively), then for each row a header, the hex of LogData and an EndLog
	 * marker. Rows with serials A, A, B give "A", log, log, "B", log. Returns the file path, or
	 * null when the cursor is null or writing fails. Each call replaces the previous
	 * logExport.bin.
	 */
	private static String exportBinary(Context context, Cursor c) {
		String filename = null;
		OutputStreamWriter writer = null;
		if(c != null) {
			try {
				FileOutputStream fos = context.openFileOutput("logExport.bin", Context.MODE_PRIVATE);
				writer = new OutputStreamWriter(fos);

				int colNum = c.getColumnIndex("ToolSerialNumber");
				int colData = c.getColumnIndex("LogData");
				int colDesc = c.getColumnIndex("Description");
				int colClosed = c.getColumnIndex("ClosedDate");
				int colName = c.getColumnIndex("TitleName");
				// Because this starts empty, the first row's serial line is written unless that
				// serial is itself empty.
				String lastSerialNumber = "";
				while (c.moveToNext()) {
					if(c.getString(colNum).compareToIgnoreCase(lastSerialNumber) != 0)
					{
						lastSerialNumber = c.getString(colNum);
						String line = lastSerialNumber + "\r\n";
						writer.write(line);
					}
					String desc = c.getString(colDesc);
					// NULL columns are written as empty text, so each log keeps the same number of
					// header lines.
					desc = desc == null ? "" : desc;
					String closed = c.getString(colClosed);
					closed = closed == null ? "" : closed;
					byte[] logData = c.getBlob(colData);
					logData = logData == null ? new byte[0] : logData;
					// The log header: title, URL-encoded description and closed date
					String log = String.format("Log\r\n%s\r\n%s\r\n%s\r\n",
							c.getString(colName),
							URLEncoder.encode(desc, "UTF-8"),
                            closed
					);
					writer.write(log);
					// Then our raw log data
					writer.write(toHex(logData));
					// Then the tag we use to mark it
					writer.write("\r\nEndLog\r\n");
				}
				writer.flush();
				writer.close();
				// Resolves the same file name used by openFileOutput, giving the absolute path
				// returned to the caller.
				File file =	context.getFileStreamPath("logExport.bin");
				filename = file.getPath();

			} catch (IOException e) {

			} finally {
				if(writer != null) try { writer.close(); } catch (IOException e) { }
			}
		}
		return filename;
	}

	/**
	 * Picks rows for the export. ALL is ordered by serial and then _id, so each tool's logs sit
	 * together under one serial line. ONE selects the log with this id. TOOLS finds this log's
	 * serial and then selects every log of that tool. If that lookup finds no row, the cursor
	 * stays null and exportBinary returns null. The cursor is closed after export.
	 */
	public static String exportBinaryFor(LogRange range, Integer id, Context context) {
		Cursor c = null;
		try {
			String[] colList = new String[]{"_id", "LogData", "Description", "ClosedDate", "TitleName", "ToolSerialNumber"};
			switch (range) {
			case ALL:
				{
					c = context.getContentResolver().query(
							collectionUri,
							colList,
							null, null,
							"ToolSerialNumber, _id");
				}
				break;
			case ONE:
				{
					c = context.getContentResolver().query(
							collectionUri,
							colList,
							"_id=?", new String[]{id.toString()},
							null);
				}
				break;
			case TOOLS:
				{
					// An id of -1 falls back to log 1
					if(id == -1)
					{
						id = 1;
					}
					Cursor serialCursor = context.getContentResolver().query(
							collectionUri, new String[]{"ToolSerialNumber"},
							"_id=?", new String[]{id.toString()},
							null);
					if (serialCursor.moveToFirst()) {
						String serialNum = serialCursor.getString(serialCursor.getColumnIndex("ToolSerialNumber"));
						// The lookup cursor is closed on both branches before the main query's
						// cursor is used.
						serialCursor.close();
						c = context.getContentResolver().query(
								collectionUri, colList,
								"ToolSerialNumber=?", new String[]{serialNum},
								"_id");
					}
					else {
						serialCursor.close();
					}
				}
				break;
			default:
				break;
			}
			return exportBinary(context, c);
		}
		finally {
			if(c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * Turns each byte into two uppercase hex characters, high nibble first, so the output is twice
	 * the input length. For 0xA5, v is 165, 165 >>> 4 is 10 giving 'A', and 165 & 0x0F is 5 giving
	 * '5'. An empty array gives an empty string.
	 */
	private static String toHex(byte[] data) {
		char[] hexChars = new char[data.length * 2];
		for ( int j = 0; j < data.length; j++ ) {
			// Masking turns a negative byte such as 0xA5 (-91) into 165, so both indexes stay
			// within 0 to 15.
			int v = data[j] & 0xFF;
			hexChars[j * 2] = hexDigits[v >>> 4];
			hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
		}
		return new String(hexChars);
	}
    	
	/**
	 * Serializes the list and looks up the tool's most recently updated open log. If that log's
	 * stored data is a prefix of the new data, the same row is rewritten with the full new data.
	 * Otherwise the old row is closed with an "externally" marker and a new row is created. For
	 * example, if the stored data is 30 bytes and the new data is 45 bytes with the same first 30,
	 * the same row is kept; if the two differ within those 30 bytes, a new row is started.
	 */
	public static void saveLogs(Context context, String serialNum, ArrayList logList) {
    	Cursor oldLog = null;
    	try
    	{
    		byte[] newData = serializeLogs(logList);
    		oldLog = queryOpenLogByTool(context, serialNum);
    	
			String logKey = null;
			if (oldLog != null) {
				// queryOpenLogByTool already moved this cursor to its first row, so _id can be
				// read directly.
				logKey = oldLog.getString(oldLog.getColumnIndex("_id"));
				if (!dataMatches(oldLog, newData)) {
					updateClosedDate(context, logKey, false);
					logKey = createNewLog(context, serialNum);
				}
			} else {
				logKey = createNewLog(context, serialNum);
			}

			// Writes the whole serialized list and replaces any earlier LogData; it does not
			// append.
			addLogData(context, logKey, newData);
    	}
    	finally {
    		if(oldLog != null) oldLog.close();
    	}
    }
    	
	/**
	 * SQLite keeps the byte arrays stored in LogData as blobs despite the TEXT column type.
	 * ClosedDate is left NULL while a log is open, and the open-log queries and updateClosedDate
	 * depend on that.
	 */
	protected static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "BoltLogCollection" + " " +
        		"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ToolSerialNumber TEXT, " +
                "Description TEXT, " +
                "TitleName TEXT, " +
                "LastUpdate INTEGER, " +
                "LogData TEXT, " +
                "ClosedDate INTEGER, " +
                "FOREIGN KEY (ToolSerialNumber) REFERENCES ToolTable (SerialNumber));");
    }
	
	/**
	 * Returns true only if exactly one open row with this id was closed; a log that is already
	 * closed gives false.
	 */
	public static boolean closeLog(Context ctx, Integer logId) {
		return updateClosedDate(ctx, logId.toString(), true);
	}

	/**
	 * True only when exactly one row was updated. An exception is logged and gives false.
	 */
	public static boolean setDescription(Context ctx, Integer id, String description) {
		boolean result = false;
		ContentValues values = new ContentValues();
        try
        {
        	values.put("Description", description);
        	// Update
        	int ret = ctx.getContentResolver().update(collectionUri, values, "_id=?", new String[]{id.toString()});
            Log.d("DBLogFile", "setDescription update for " + id + " gave " + ret);
            result = ret == 1;
        }
        catch(Exception ex)
        {
            Log.e("DBLogFile","setDescription update failed "+ex.getMessage());
        }
		return result;
	}
	
	/**
	 * The condition ClosedDate IS NULL keeps an earlier closed marker from being overwritten.
	 * Bumping LastUpdate makes the closed log sort as the newest in createLogsLoader.
	 */
	private static boolean updateClosedDate(Context ctx, String key, boolean userInitiated) {
		boolean result = false;
		ContentValues values = new ContentValues();
        try
        {
        	String logString = userInitiated ? "Closed on " : "Closed externally before ";
        	Date now = new Date();
        	values.put("ClosedDate", logString + dateFormat.format(now));
			values.put("LastUpdate", now.getTime());
        	// Update
        	int ret = ctx.getContentResolver().update(collectionUri, values, "_id=? AND ClosedDate IS NULL", new String[]{key});
            Log.d("DBLogFile", "closeLog update for " + key + " gave " + ret);
            result = ret == 1;
        }
        catch(Exception ex)
        {
            Log.e("DBLogFile","closeLog update failed "+ex.getMessage());
        }
		return result;
	}

	/**
	 * Replaces the LogData column and bumps LastUpdate. Returns true only when exactly one row
	 * matched.
	 */
	private static boolean addLogData(Context ctx, String key, byte[] data) {
		boolean result = false;
		ContentValues values = new ContentValues();
        try
        {
        	values.put("LogData", data);
			values.put("LastUpdate", (new Date()).getTime());
        	// Update
        	int ret = ctx.getContentResolver().update(collectionUri, values, "_id=?", new String[]{key});
            Log.d("DBLogFile", "addLogs update for " + key + " gave " + ret + " new data len = " + data.length);
            result = ret == 1;
        }
        catch(Exception ex)
        {
            Log.e("DBLogFile","addLogs update failed " + ex.getMessage());
        }
		return result;
	}

	/**
	 * True when the stored blob is a prefix of newData, including the case where both are equal.
	 * ByteBuffer.equals compares the remaining bytes, and newBuffer is limited to the old length.
	 * With 30 stored bytes and 45 new bytes, only newData[0..29] is compared. Stored data longer
	 * than the new data gives false, and an empty stored blob gives true.
	 */
	private static boolean dataMatches(Cursor c, byte[] newData) {
		boolean dataStartSame = false;
		if(c.moveToFirst()) {
			byte[] oldData = c.getBlob(c.getColumnIndex("LogData"));
			if (oldData.length <= newData.length) {
				ByteBuffer oldBuffer = ByteBuffer.wrap(oldData, 0, oldData.length);
				ByteBuffer newBuffer = ByteBuffer.wrap(newData, 0, oldData.length);
				if (oldBuffer.equals(newBuffer)) {
					dataStartSame = true;
				} else {
					Log.d("DBLogFile", "Data mismatch");
				}
			} else {
				Log.d("DBLogFile", "Length mismatch" + oldData.length + " " + newData.length);
			}
		}
		return dataStartSame;
	}

	/**
	 * Concatenates each payload in list order; the constructor reads this back in 15-byte steps.
	 * If writing fails, an empty array is returned instead of partial data.
	 */
	private static byte[] serializeLogs(ArrayList logList) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			for(Iterator it = logList.iterator(); it.hasNext(); ) {
				RADLog log = (RADLog)it.next();
				os.write(log.payload);
			}
		} catch (IOException e) {
			Log.e("DBLogFile", "getLogData failed with " + e.getMessage());
			return new byte[0];
		}
		return os.toByteArray();
	}
	
    /**
     * Returns a cursor already positioned on the matching row, or null after closing it when no
     * row matches.
     */
    private static Cursor queryById(Context context, int id) {
		Cursor c = null;
		String where = "_id=?";
		String[] whereArgs = new String[]{"" + id};
		String[] projection = new String[]{"_id","LogData","Description","ClosedDate","TitleName"};
		c = context.getContentResolver().query(collectionUri, projection, where, whereArgs, null);
		if(!c.moveToFirst()) {
			c.close();
			c = null;
		}
		return c;
    }
	
	/**
	 * The query's orderBy text is appended to the SQL, so "LIMIT 1" keeps only the open row with
	 * the newest LastUpdate. Returns that row positioned, or null after closing the cursor.
	 */
	private static Cursor queryOpenLogByTool(Context context, String serialNum) {
		Cursor c = null;
		String where = "ToolSerialNumber=? AND ClosedDate is null";
		String[] whereArgs = new String[]{serialNum};
		String orderBy = "LastUpdate DESC LIMIT 1";
		String[] projection = new String[]{"_id","LogData","Description","LastUpdate","TitleName"};
		c = context.getContentResolver().query(collectionUri, projection, where, whereArgs, orderBy);
		if(!c.moveToFirst()) {
			c.close();
			c = null;
		}
		return c;
    }

	/**
	 * Same walk as exportBinary, but each row is reloaded through loadById using its _id, so the
	 * blob is parsed into RADLog records. Each record becomes one comma-separated line under a
	 * column header. A NULL ClosedDate is shown as "Open". Bolt Num is the record's source plus
	 * one, so a source of 0 prints as bolt 1.
	 */
	private static String exportCsv(Context context, Cursor c) {
		String filename = null;
		OutputStreamWriter writer = null;
		if(c != null) {
			try {
				FileOutputStream fos = context.openFileOutput("logExport.csv", Context.MODE_PRIVATE);
				writer = new OutputStreamWriter(fos);

				int colNum = c.getColumnIndex("ToolSerialNumber");
				int colData = c.getColumnIndex("LogData");
				int colDesc = c.getColumnIndex("Description");
				int colClosed = c.getColumnIndex("ClosedDate");
				int colName = c.getColumnIndex("TitleName");
				String lastSerialNumber = "";
				while (c.moveToNext()) {
					if(c.getString(colNum).compareToIgnoreCase(lastSerialNumber) != 0) lastSerialNumber = c.getString(colNum);
					String desc = c.getString(colDesc);
					desc = desc == null ? "" : desc;
					String closed = c.getString(colClosed);
					closed = closed == null ? "Open" : closed;
					byte[] logData = c.getBlob(colData);
					logData = logData == null ? new byte[0] : logData;
					// The log header: tool serial, title, URL-encoded description and status
					String log = String.format("Log\r\nTool Serial,%s\r\nTitle,%s\r\nDescription,%s\r\nStatus,%s\r\n",
							c.getString(colNum),
							c.getString(colName),
							URLEncoder.encode(desc, "UTF-8"),
                            closed);
					writer.write(log);

					writer.write("Timestamp(dd/MM/yyyy hh:mm:ss),Bolt Num,Retry Num,Target Torque,Actual Torque,Result,Units,Duration(Sec)\r\n");

					// Timestamps are printed in GMT on a 12-hour clock with an AM/PM marker.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
					dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					BoltLogCollection col = loadById(context, getCursorId(c));
					// Iterates a shallow copy of the loaded list rather than the object's own
					// list.
					ArrayList<RADLog> logs = (ArrayList)col.getLogs().clone();
					for(RADLog radLog : logs)
					{
						String logLine = String.format("%s,%d,%d,%s,%s,%s,%s,%s\r\n",
                                dateFormat.format(radLog.timestamp.getTime()),
                                radLog.source + 1,
                                radLog.code,
                                radLog.sequence,
                                radLog.reading,
                                radLog.pass ? "PASS" : "FAIL",
                                radLog.unit.name(),
                                radLog.scaledValue
						);
						writer.write(logLine);
					}
					writer.write("EndLog\r\n\r\n");
				}
				writer.flush();
				writer.close();
				File file =	context.getFileStreamPath("logExport.csv");
				filename = file.getPath();

			} catch (IOException e) {
			} finally {
				if(writer != null) try { writer.close(); } catch (IOException e) { }
			}
		}
		return filename;
	}

	/**
	 * Selects rows exactly as exportBinaryFor does, including the fallback for an id of -1 and the
	 * null result when the tool lookup finds nothing.
	 */
	public static String exportCsvFor(LogRange range, Integer id, Context context) {
		Cursor c = null;
		try {
			String[] colList = new String[]{"_id", "LogData", "Description", "ClosedDate", "TitleName", "ToolSerialNumber"};
			switch (range) {
				case ALL:
				{
					c = context.getContentResolver().query(
							collectionUri,
							colList,
							null, null,
							"ToolSerialNumber, _id");
				}
				break;
				case ONE:
				{
					c = context.getContentResolver().query(
							collectionUri,
							colList,
							"_id=?", new String[]{id.toString()},
							null);
				}
				break;
				case TOOLS:
				{
					// An id of -1 falls back to log 1
					if(id == -1)
					{
						id = 1;
					}
					Cursor serialCursor = context.getContentResolver().query(
							collectionUri, new String[]{"ToolSerialNumber"},
							"_id=?", new String[]{id.toString()},
							null);
					if (serialCursor.moveToFirst()) {
						String serialNum = serialCursor.getString(serialCursor.getColumnIndex("ToolSerialNumber"));
						serialCursor.close();
						c = context.getContentResolver().query(
								collectionUri, colList,
								"ToolSerialNumber=?", new String[]{serialNum},
								"_id");
					}
					else {
						serialCursor.close();
					}
				}
				break;
				default:
					break;
			}
			return exportCsv(context, c);
		}
		finally {
			if(c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * The new row's title is the current time in dateFormat. LogData and ClosedDate are left NULL,
	 * so the row counts as open. The provider's insert returns the content URI with the row id
	 * appended, and getTableName strips the slash from its path, so row id 42 gives the key "42".
	 * Returns null if the insert throws.
	 */
	private static String createNewLog(Context ctx, String serialNum) {
		String resultKey = null;
		ContentValues values = new ContentValues();
		try
		{
			Date now = new Date();
			values.put("ToolSerialNumber", serialNum);
			values.put("TitleName", dateFormat.format(now));
			values.put("LastUpdate", now.getTime());
			// Insert
			Uri ret = ctx.getContentResolver().insert(collectionUri, values);
			resultKey = ContentProviderDb.getTableName(ret);
			Log.d("DBLogFile", "createNewLog for " + serialNum + " gave " + resultKey);
		}
		catch(Exception ex)
		{
			Log.e("DBLogFile","createNewLog update failed "+ex.getMessage());
		}
		return resultKey;
	}
    	
	public ArrayList getLogs() {
		return logs;
	}
	/**
	 * These getters map NULL columns to display text, and isClosed treats any non-NULL ClosedDate
	 * as closed.
	 */
	public String getDescription() {
		return description == null ? "" : description;
	}
	
	public boolean isClosed() {
		return closedDate != null;
	}
	public String getClosedDate() {
		return closedDate == null ? "Log Open" : closedDate;
	}
}
