/*
 * Serves calendar content URIs from an in-memory SQLite database so tests can write and read
 * calendars, events, reminders and attendees through a ContentResolver. onCreate builds the four
 * tables and seeds one calendar row. Query, insert, update and delete each take the table name
 * from the URI's first path segment and pass the call straight to SQLite. where turns a URI with a
 * second segment into an _id match, so a URI ending in /events/5 addresses one row.
 */
package com.sellelor.uc.biz.conf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** Test helper: the device's calendar provider (com.android.calendar), one calendar, kept in SQLite. */
public class DeviceCalendarProvider extends ContentProvider {
    /**
     * In-memory database made in onCreate; every CRUD method assumes onCreate has already run.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes SQLiteDatabase.create return an in-memory database, so nothing
        // persists past this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT, ownerAccount TEXT, isPrimary TEXT)");
        // Seeds calendar id 1, so rows inserted by a test get rowids from 2 upward, one more than
        // the current largest.
        db.execSQL("INSERT INTO calendars VALUES (1, 'alice', 'Alice', 'alice', '1')");
        // The table has no constraints, so an insert may set any subset of these columns and leave
        // the others null.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT, eventLocation TEXT,"
            + " dtstart INTEGER, dtend INTEGER, duration TEXT, eventTimezone TEXT, allDay INTEGER, rrule TEXT, exdate TEXT,"
            + " originalInstanceTime INTEGER, sync_data2 TEXT, deleted INTEGER, dirty INTEGER)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT, attendeeStatus INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new rowid, or -1 on failure, which is appended to the caller's
        // URI; the first calendar a test inserts comes back as .../calendars/2.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(uri.getPathSegments().get(0), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(uri.getPathSegments().get(0), where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String where(Uri uri, String selection) {
        // With only the table segment, the caller's selection is used as given. With a second
        // segment, ContentUris.parseId reads it as the row id and the caller's selection is
        // dropped; for example, .../events/7 gives "_id = 7".
        return uri.getPathSegments().size() < 2 ? selection : "_id = " + ContentUris.parseId(uri);
    }
}
