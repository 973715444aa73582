package com.rentera.rad.database.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the provider's tables, ToolTable and BoltLogCollection, in their own database file
 * (the jobs stay in DatabaseHelper's "dataWheelman").
 */
class ContentDbHelper extends SQLiteOpenHelper {
    ContentDbHelper(Context context)
    {
        super(context, "toolLogs", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ToolTable.createTable(db);
        BoltLogCollection.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS BoltLogCollection");
        db.execSQL("DROP TABLE IF EXISTS ToolTable");
        onCreate(db);
    }
}
