/*
 * Adding an event first gets a calendar id from obtainCalendarId. That method looks the calendar
 * up by account name through findCalendarId and, when none exists, inserts a new local calendar as
 * a sync adapter; the event row and, if wanted, a reminder row follow. The query methods only look
 * the calendar up, never create it, and share queryEvents, which turns cursor rows into
 * CalendarEvent objects. The names from initCustomData are read only when a calendar is created,
 * so set them before the first add for an account. Every provider call is caught, so errors come
 * back as values.
 */
package com.zenbefen.android.calendarprovider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Writes, deletes and reads events of the app's own calendar in Android's calendar provider.
 * The calendar (a local account) is made on first use. Failures give -1 (or -2 when the calendar
 * could not be made) and never throw; the caller holds the calendar permissions.
 */
public class CalendarProviderManager {

    /**
     * Defaults used when initCustomData is never called.
     */
    private String calendarName = "calendar";
    private String calendarAccountName = "account";
    private String calendarDisplayName = "calendar";

    /**
     * Names the calendar that this manager uses.
     */
    public void initCustomData(String calendarName, String accountName, String displayName) {
        this.calendarName = calendarName;
        this.calendarAccountName = accountName;
        this.calendarDisplayName = displayName;
    }

    /**
     * Adds the event (and its reminder when advanceTime is not negative) to the account's
     * calendar; gives the new event's id, or a negative value on failure.
     */
    public long addCalendarEvent(Context context, String accountName, CalendarEvent event) {
        // Returning -2 rather than -1 lets the caller tell a calendar that could not be found or
        // made apart from a failed event insert.
        long calId = obtainCalendarId(context, accountName);
        if (calId < 0) {
            return -2;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calId);
            values.put(CalendarContract.Events.TITLE, event.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
            values.put(CalendarContract.Events.EVENT_LOCATION, event.getEventLocation());
            values.put(CalendarContract.Events.DTSTART, event.getStart());
            values.put(CalendarContract.Events.DTEND, event.getEnd());
            // The provider needs an event time zone on insert; the device's current zone is used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // Flags the reminder that is added below; queryEventByAccount with onlyWithReminder
            // filters on this column.
            values.put(CalendarContract.Events.HAS_ALARM, event.getAdvanceTime() >= 0 ? 1 : 0);
            if (event.getRRule() != null) {
                values.put(CalendarContract.Events.RRULE, event.getRRule());
            }
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return -1;
            }
            // parseId reads the new row's id from the last path segment of the returned uri.
            long eventId = ContentUris.parseId(uri);
            // The reminder fires advanceTime minutes before DTSTART, so 0 means at the start.
            if (event.getAdvanceTime() >= 0) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminder.put(CalendarContract.Reminders.MINUTES, event.getAdvanceTime());
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            // Writes the id back into the passed event, so the caller can later delete it with
            // getId().
            event.setId(eventId);
            return eventId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Deletes the event; gives the number of rows deleted, or -1 on failure.
     */
    public int deleteCalendarEvent(Context context, long eventId) {
        try {
            // Builds the event's own uri by appending the id to the events uri; the delete gives 0
            // when no row has that id.
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            return context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * All events of the account's calendar; null when there is none or it can't be read.
     */
    public List<CalendarEvent> queryEventByAccount(Context context, String accountName) {
        return queryEventByAccount(context, accountName, false);
    }

    /**
     * The events of the account's calendar, only those with a reminder when onlyWithReminder.
     */
    public List<CalendarEvent> queryEventByAccount(Context context, String accountName, boolean onlyWithReminder) {
        // This is a lookup only. Before the first addCalendarEvent for this account there is no
        // calendar and null comes back, while an existing calendar with no matching events gives
        // an empty list.
        long calId = findCalendarId(context, accountName);
        if (calId < 0) {
            return null;
        }
        // Values go in as bound arguments matched to each ?, so no value is pasted into the SQL
        // text.
        String selection = CalendarContract.Events.CALENDAR_ID + "=?";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(calId));
        if (onlyWithReminder) {
            // With the reminder filter the selection becomes calendar_id=? AND hasAlarm=?, with
            // arguments such as 5 and 1.
            selection += " AND " + CalendarContract.Events.HAS_ALARM + "=?";
            args.add("1");
        }
        return queryEvents(context, selection, args.toArray(new String[0]));
    }

    /**
     * The events of the account's calendar with this title, description and start.
     */
    public List<CalendarEvent> queryEventByParams(Context context, String accountName, String title,
                                                  String description, long start) {
        long calId = findCalendarId(context, accountName);
        if (calId < 0) {
            return null;
        }
        // All four must match exactly, so start has to be the same epoch milliseconds that were
        // stored in DTSTART.
        String selection = CalendarContract.Events.CALENDAR_ID + "=? AND "
                + CalendarContract.Events.TITLE + "=? AND "
                + CalendarContract.Events.DESCRIPTION + "=? AND "
                + CalendarContract.Events.DTSTART + "=?";
        String[] args = new String[]{String.valueOf(calId), title, description, String.valueOf(start)};
        return queryEvents(context, selection, args);
    }

    private List<CalendarEvent> queryEvents(Context context, String selection, String[] args) {
        // The order of these columns fixes the cursor indexes 0 to 7 read below; a change here
        // must be mirrored there.
        String[] projection = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.RRULE,
                CalendarContract.Events.STATUS};
        List<CalendarEvent> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection,
                    selection, args, null);
            // A null cursor means the provider could not be queried, which is reported as null,
            // the same as an exception.
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                // advanceTime is set to -1 because reminders are not read, so the returned events
                // say nothing about their alarms.
                CalendarEvent event = new CalendarEvent(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getLong(5), -1, cursor.getString(6));
                event.setId(cursor.getLong(0));
                event.setStatus(cursor.getInt(7));
                events.add(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * The id of the account's calendar, made when missing; -1 when that fails.
     */
    private long obtainCalendarId(Context context, String accountName) {
        // Looking up first means the calendar is made once per account and reused afterwards.
        long calId = findCalendarId(context, accountName);
        if (calId >= 0) {
            return calId;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.NAME, calendarName);
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
            // A local account type keeps the calendar and its events on the device only, with no
            // server sync.
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
            // Owner access level gives full rights to write events into this calendar.
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
            values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
            // Calendars can be inserted only by a sync adapter, so the uri marks the caller as one
            // and carries the account name and type as query parameters.
            Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            Uri result = context.getContentResolver().insert(uri, values);
            return result == null ? -1 : ContentUris.parseId(result);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Finds the first calendar whose account name matches, whatever its account type; gives -1
     * when there is none or the query fails.
     */
    private long findCalendarId(Context context, String accountName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{accountName}, null);
            // moveToFirst is false on an empty cursor, which falls through to -1.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
