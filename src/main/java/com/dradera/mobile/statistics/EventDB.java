/*
 * SQLite helper for the statistics events waiting to be sent: one table that stores every event
 * field as text beside an autoincrement id.
 */
package com.dradera.mobile.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the statistics events waiting to be sent (table event_table).
 */
public class EventDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "dradera_stat.db";
    private static final int DB_VERSION = 1;

    public EventDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // current_time is quoted because CURRENT_TIME is an SQLite keyword, and unquoted it would
        // not name a column.
        db.execSQL("CREATE TABLE IF NOT EXISTS event_table ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, event_type TEXT, session_id TEXT, event_name TEXT,"
                + " custom_param TEXT, \"current_time\" TEXT, user_id TEXT, user_name TEXT, current_page TEXT,"
                + " last_page TEXT, channel TEXT, new_version TEXT, start_times TEXT, stay_times TEXT, exit_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with its unsent events and creates it empty.
        db.execSQL("DROP TABLE IF EXISTS event_table");
        onCreate(db);
    }
}
