/*
 * Stores tools keyed by serial number. The Live column holds either "LIVE - " or an empty string,
 * and markLive keeps at most one tool marked. The loader and indexOfTool both sort by Live
 * descending and then CustomerSerNum, so a position found by indexOfTool matches the loader's
 * list.
 */
package com.rentera.rad.database.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class ToolTable {
	private static final Uri toolTableUri = Uri.withAppendedPath(ContentProviderDb.contentUri, "ToolTable");

	/**
	 * Maps rowid to _id, the column name Android cursor adapters require. Sorting Live descending
	 * puts "LIVE - " ahead of empty values, and DisplayName is that prefix joined to
	 * CustomerSerNum.
	 */
	public static CursorLoader createToolsLoader(Context context)
	{
		return new CursorLoader(
				context,
				toolTableUri,
				new String[]{"rowid AS _id","SerialNumber", "Live", "Live||CustomerSerNum as DisplayName"},
				null, null, "Live DESC,CustomerSerNum"
		);
	}

	protected static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "ToolTable" + " " +
                "(SerialNumber TEXT PRIMARY KEY, " +
                "CustomerSerNum TEXT, " +
                "Description TEXT, " +
                "Live TEXT, " +
                "_id TEXT)");
    }
	
	/**
	 * True when at least one row has this serial number.
	 */
	public static boolean toolExists(Context context, String serialNumber) {
		Cursor c = null;
		try
        {
			String[] whereArgs = new String[]{serialNumber};
			String where = "SerialNumber=?";
			String[] projection = new String[]{"_id"};
			c = context.getContentResolver().query(toolTableUri, projection, where, whereArgs, null);
			return c.moveToFirst();
        }
		finally
        {
            if(c != null) c.close();
        }
		
	}
	
	/**
	 * A null serial updates every row. The result is false only when an exception is thrown, not
	 * when no row matched.
	 */
	private static boolean updateLive(Context ctx, String serialNum, boolean live) {
		boolean result = true;
		ContentValues values = new ContentValues();
        try
        {
        	values.put("Live", live ? "LIVE - " : "");
        	// Update
        	if(serialNum == null) {
        		ctx.getContentResolver().update(toolTableUri, values, null, null);
        	}
        	else {
        		ctx.getContentResolver().update(toolTableUri, values, "SerialNumber=?", new String[]{serialNum});
        	}
        }
        catch(Exception ex)
        {
            Log.e("DBTool","addLogs update failed "+ex.getMessage());
            result = false;
        }
		return result;
	}
	
	/**
	 * A tool counts as live when its Live text is non-empty.
	 */
	public static boolean isLive(Cursor toolCursor) {
		toolCursor.getString(toolCursor.getColumnIndex("SerialNumber"));
		String live = toolCursor.getString(toolCursor.getColumnIndex("Live"));
		return live.length() > 0;
	}
	
	public static String getSerialNumber(Cursor toolCursor) {
		// Returns an empty string when the cursor has no SerialNumber column.
		return toolCursor.getColumnIndex("SerialNumber") >= 0 ? toolCursor.getString(toolCursor.getColumnIndex("SerialNumber")) : "";
	}
	
	/**
	 * The tool starts not live, and its customer serial equals its serial, so it is listed by
	 * serial. The result is true whenever insert does not throw; SQLiteDatabase.insert reports a
	 * conflict as -1 rather than an exception, so a duplicate serial also gives true.
	 */
	public static boolean insertTool(Context ctx, String serialNum) {
		boolean result = false;
		ContentValues values = new ContentValues();
		try
        {
			// Create a shiny new tool entry
			values.put("SerialNumber", serialNum);
        	values.put("CustomerSerNum", serialNum);
        	values.put("Live","");
        	// Insert
        	Uri ret = ctx.getContentResolver().insert(toolTableUri, values);
            Log.d("DBTool", "DBTool insert for " + serialNum + " gave " + ret);
            result = true;
        }
        catch(Exception ex)
        {
            Log.e("DBTool","DBTool insert failed "+ex.getMessage());
        }
		return result;
	}
	
	/**
	 * All markers are cleared first, so at most one tool is live afterwards. A null or empty
	 * serial only clears them.
	 */
	public static void markLive(Context ctx, String serialNum) {
        // Clear all current live markers
        if(updateLive(ctx, null, false)) {
            // Mark the given tool live if one is named
            if(serialNum != null && !serialNum.isEmpty()) {
                updateLive(ctx, serialNum, true);
            }
        }
	}

    /**
     * Returns the tool's zero-based position in the loader's order. For rows ordered X (live), A,
     * B, serial B gives 2. An unknown serial returns 0, the same as the first position.
     */
    public static int indexOfTool(Context context, String serialNumber)
    {
        Cursor c = null;
        try
        {
            String[] projection = new String[]{"SerialNumber", "Live", "CustomerSerNum"};
            c = context.getContentResolver().query(toolTableUri, projection, null, null, "Live DESC,CustomerSerNum");
            int index = 0;
            int serialCol = c.getColumnIndex("SerialNumber");
            while(c.moveToNext())
            {
                String serial = c.getString(serialCol);
                if(serial.equals(serialNumber))
                {
                    return index;
                }
                index++;
            }
            return 0;
        }
        finally
        {
            if(c != null) c.close();
        }

    }
}
