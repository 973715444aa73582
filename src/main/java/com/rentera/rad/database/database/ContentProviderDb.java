/*
 * Serves several SQLite tables through one authority, taking the table name from the URI path and
 * passing selection, arguments and sort order straight to the SQLiteDatabase from ContentDbHelper.
 * insert and update notify observers on the table URI, and query registers its cursor on that same
 * URI, so CursorLoaders reload after those writes.
 */
package com.rentera.rad.database.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContentProviderDb extends ContentProvider {

    /**
     * Authority root; each table is addressed by appending its name as one path segment.
     */
    public static final Uri contentUri = Uri.parse("content://NWTPRODOCSProviderAuthorities");

    private ContentDbHelper dbHelper;


    /**
     * Drops every slash from the path, so "/ToolTable" becomes "ToolTable". It also turns the URI
     * returned by insert into its row id, for example "/42" into "42".
     */
    public static String getTableName(Uri uri) {
        return uri.getPath().replace("/","");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String tableName = getTableName(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(tableName, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    /**
     * Returns the root URI with the new row id appended, not the table URI; SQLiteDatabase.insert
     * gives -1 when the row is not inserted.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        String tableName = getTableName(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert(tableName, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(contentUri,String.valueOf(id));
    }

    @Override
    public boolean onCreate()
    {
        // The helper is created only once per provider instance.
        if(dbHelper == null)
        {
            dbHelper = new ContentDbHelper(getContext());
        }
        return (dbHelper == null) ? false : true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String tableName = getTableName(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(tableName,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // Links the cursor to the table URI so that notifyChange in insert and update refreshes
        // it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        String tableName = getTableName(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
