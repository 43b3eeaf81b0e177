/*
 * Stores statistics events in the SQLite table event_table through a single app-wide instance.
 * Each public read or write opens the database through a reference count and closes it when done,
 * so the helper closes only after its last user finishes. insertEvent writes one StatEvent,
 * getEventCount and getAllEvents read, and deleteEvents removes rows by _id inside one
 * transaction. queryAllEvents and cursorToEvent rely on a database already opened by their caller.
 */
package com.dradera.mobile.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * statistics模块的事件数据库管理类
 */
public class EventDbManager {

    /**
     * Owned by this manager; closing it ends the shared connection.
     */
    private EventDB dbHelper;
    /**
     * The database handed out by openDatabase; the field is not cleared when closeDatabase closes
     * the helper.
     */
    private SQLiteDatabase database;

    public static EventDbManager instance;

    /**
     * Number of openDatabase calls not yet matched by a closeDatabase.
     */
    private AtomicInteger openCount = new AtomicInteger();

    private EventDbManager(Context mContext) {
        dbHelper = new EventDB(mContext);
    }

    /**
     * Keeps only the application context, so the instance never holds an activity; with a null
     * context and no instance yet, it returns null.
     */
    public synchronized static EventDbManager getInstance(Context mContext) {
        if (instance == null && mContext != null) {
            mContext = mContext.getApplicationContext();
            instance = new EventDbManager(mContext);
        }
        return instance;
    }

    /**
     * open database
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Only the first opener fetches the writable database and later opens reuse it; after two
        // opens the count is 2, and the database stays open until both have closed.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * close database
     */
    public synchronized void closeDatabase() {
        // The helper closes only when the count returns to zero, so each openDatabase needs
        // exactly one matching call here.
        if (openCount.decrementAndGet() == 0) {
            dbHelper.close();
        }
    }

    public List<StatEvent> getAllEvents() {
        openDatabase();
        List<StatEvent> eventList = new ArrayList<StatEvent>();
        // Reads through the database opened just above; the list follows the order in which the
        // query returns rows.
        Cursor cursor = queryAllEvents();
        while (cursor.moveToNext()) {
            StatEvent event = cursorToEvent(cursor);
            eventList.add(event);
        }
        cursor.close();
        closeDatabase();
        return eventList;
    }

    /**
     * Maps the cursor's current row to a StatEvent by column name, so the cursor must already be
     * positioned on a row.
     */
    public StatEvent cursorToEvent(Cursor cursor) {
        StatEvent event = new StatEvent();
        event.eventId = cursor.getInt(cursor.getColumnIndex("_id"));
        event.customParam = cursor.getString(cursor.getColumnIndex("custom_param"));
        event.eventName = cursor.getString(cursor.getColumnIndex("event_name"));
        event.startTimes = cursor.getString(cursor.getColumnIndex("start_times"));
        event.stayTimes = cursor.getString(cursor.getColumnIndex("stay_times"));
        event.lastPage = cursor.getString(cursor.getColumnIndex("last_page"));
        event.channel = cursor.getString(cursor.getColumnIndex("channel"));
        event.currentPage = cursor.getString(cursor.getColumnIndex("current_page"));
        event.currentTime = cursor.getString(cursor.getColumnIndex("current_time"));
        event.eventType = cursor.getString(cursor.getColumnIndex("event_type"));
        event.exitTime = cursor.getString(cursor.getColumnIndex("exit_time"));
        event.newVersion = cursor.getString(cursor.getColumnIndex("new_version"));
        event.sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
        event.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        event.userName = cursor.getString(cursor.getColumnIndex("user_name"));
        return event;
    }

    /**
     * Needs openDatabase first, because only that sets database; the caller must close the
     * returned cursor.
     */
    public Cursor queryAllEvents() {
        return database.rawQuery("SELECT * FROM " + "event_table", null);
    }

    public int getEventCount() {
        openDatabase();
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + "event_table", null);
        int count = 0;
        // COUNT(*) returns one row even for an empty table, giving 0; the check covers a cursor
        // with no row.
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();
        return count;
    }

    /**
     * Null or empty fields are left out of the row, so those columns get no empty strings. The
     * result is the new row id, or -1 when database is null or the insert fails.
     */
    public long insertEvent(StatEvent event) {
        openDatabase();
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(event.eventType))
            values.put("event_type", event.eventType);
        if (!TextUtils.isEmpty(event.sessionId))
            values.put("session_id", event.sessionId);
        if (!TextUtils.isEmpty(event.eventName))
            values.put("event_name", event.eventName);
        if (!TextUtils.isEmpty(event.customParam))
            values.put("custom_param", event.customParam);
        if (!TextUtils.isEmpty(event.currentTime))
            values.put("current_time", event.currentTime);
        if (!TextUtils.isEmpty(event.userId))
            values.put("user_id", event.userId);
        if (!TextUtils.isEmpty(event.userName))
            values.put("user_name", event.userName);
        if (!TextUtils.isEmpty(event.currentPage))
            values.put("current_page", event.currentPage);
        if (!TextUtils.isEmpty(event.lastPage))
            values.put("last_page", event.lastPage);
        if (!TextUtils.isEmpty(event.channel))
            values.put("channel", event.channel);
        if (!TextUtils.isEmpty(event.newVersion))
            values.put("new_version", event.newVersion);
        if (!TextUtils.isEmpty(event.startTimes))
            values.put("start_times", event.startTimes);
        if (!TextUtils.isEmpty(event.stayTimes))
            values.put("stay_times", event.stayTimes);
        if (!TextUtils.isEmpty(event.exitTime))
            values.put("exit_time", event.exitTime);
        long insertTimes = -1;
        if (database != null) {
            insertTimes = database.insert("event_table", null, values);
        }
        closeDatabase();
        return insertTimes;
    }

    public void deleteEvents(List<StatEvent> events) {
        openDatabase();
        // One transaction commits all the deletes together instead of committing each row
        // separately.
        database.beginTransaction();
        for (StatEvent event : events) {
            String where = "_id" + " = ?";
            // Rows are matched by the _id that cursorToEvent read into eventId.
            String[] whereValue = {Integer.toString(event.eventId)};
            database.delete("event_table", where, whereValue);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        closeDatabase();
    }

}
