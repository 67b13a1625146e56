// Stand-in for the device's calendar provider (com.android.providers.calendar, part of the system
// image, not of android-all): the CalendarContract authority over a small SQLite store with the
// Calendars and Events tables, holding one local calendar the user owns. Tests register it with
// Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY).
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarProvider extends ContentProvider {
    private static final int CALENDARS = 1;
    private static final int CALENDAR_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENT_ID = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events/#", EVENT_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Store(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == -1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String where = selection;
        String[] args = selectionArgs;
        if (match == CALENDAR_ID || match == EVENT_ID) {
            where = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
            args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = String.valueOf(ContentUris.parseId(uri));
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
        }
        Cursor cursor = helper.getReadableDatabase().query(table(match), projection, where, args,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != CALENDARS && match != EVENTS) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        if (match == EVENTS && (!values.containsKey(CalendarContract.Events.CALENDAR_ID)
                || !values.containsKey(CalendarContract.Events.DTSTART)
                || !values.containsKey(CalendarContract.Events.EVENT_TIMEZONE))) {
            throw new IllegalArgumentException("An event needs calendar_id, dtstart and eventTimezone");
        }
        long id = helper.getWritableDatabase().insertOrThrow(table(match), null, values);
        Uri row = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String where = match == CALENDAR_ID || match == EVENT_ID ? "_id = ?" : selection;
        String[] args = match == CALENDAR_ID || match == EVENT_ID
                ? new String[]{String.valueOf(ContentUris.parseId(uri))} : selectionArgs;
        return helper.getWritableDatabase().update(table(match), values, where, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String where = match == CALENDAR_ID || match == EVENT_ID ? "_id = ?" : selection;
        String[] args = match == CALENDAR_ID || match == EVENT_ID
                ? new String[]{String.valueOf(ContentUris.parseId(uri))} : selectionArgs;
        return helper.getWritableDatabase().delete(table(match), where, args);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALENDARS: return "vnd.android.cursor.dir/calendars";
            case CALENDAR_ID: return "vnd.android.cursor.item/calendar";
            case EVENTS: return "vnd.android.cursor.dir/event";
            case EVENT_ID: return "vnd.android.cursor.item/event";
            default: return null;
        }
    }

    private static String table(int match) {
        if (match == CALENDARS || match == CALENDAR_ID) {
            return "Calendars";
        }
        if (match == EVENTS || match == EVENT_ID) {
            return "Events";
        }
        throw new IllegalArgumentException("Unknown URI");
    }

    private static final class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, "calendar.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                    + " account_type TEXT, name TEXT, calendar_displayName TEXT, ownerAccount TEXT,"
                    + " calendar_access_level INTEGER DEFAULT 700, visible INTEGER DEFAULT 1,"
                    + " isPrimary INTEGER DEFAULT 0, sync_events INTEGER DEFAULT 1, calendar_timezone TEXT)");
            db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL,"
                    + " title TEXT, description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER,"
                    + " eventTimezone TEXT, allDay INTEGER DEFAULT 0, hasAlarm INTEGER DEFAULT 0,"
                    + " deleted INTEGER DEFAULT 0)");
            ContentValues local = new ContentValues();
            local.put("account_name", "Phone");
            local.put("account_type", CalendarContract.ACCOUNT_TYPE_LOCAL);
            local.put("name", "Phone");
            local.put("calendar_displayName", "Phone");
            local.put("ownerAccount", "Phone");
            local.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER);
            local.put("visible", 1);
            local.put("isPrimary", 1);
            db.insert("Calendars", null, local);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
