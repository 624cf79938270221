/*
 * addCalenderAlarm checks both permissions, picks or creates a calendar once, and then handles
 * each reminder in turn. For each one it skips null or already-present events, inserts the event,
 * and attaches one alert reminder to the new event id. exists and getCalendarId run only inside
 * the one try block. Any exception therefore ends the rest of the list and is only logged.
 */
package com.quatatec.earnsdk.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import androidx.core.content.ContextCompat;

import com.quatatec.commoncore.utils.ContextUtils;
import com.quatatec.earnsdk.entity.CalendarRemindInfo;

import java.util.List;
import java.util.TimeZone;

/**
 * Writes reminders as calendar events starting at remindTime, with an alarm aheadMinutes before. An event with the same title
 * and start is not written twice. Needs the calendar permissions; without them nothing is written.
 */
public class CalendarEventUtil {
    /**
     * This name serves as the name, account and owner of the local calendar created when the
     * device has none.
     */
    private static final String ACCOUNT_NAME = "earn_reminder";
    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
     */
    private static final long DEFAULT_DURATION = 10 * 60 * 1000L;

    public static void addCalenderAlarm(List<CalendarRemindInfo> list) {
        Context context = ContextUtils.getContext();
        // Both permissions are required: read for the lookups, write for the inserts.
        if (list == null || list.isEmpty()
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // The single try wraps the whole loop, so an exception on one item also drops every item
        // after it.
        try {
            // The calendar is looked up once per call, so all events of a call go to the same
            // calendar.
            long calendarId = getCalendarId(resolver);
            if (calendarId < 0) return;
            for (CalendarRemindInfo info : list) {
                // Duplicates are judged by title and start only, across every calendar, because
                // the query has no calendar filter.
                if (info == null || exists(resolver, info)) continue;
                ContentValues event = new ContentValues();
                event.put(Events.CALENDAR_ID, calendarId);
                event.put(Events.TITLE, info.title);
                event.put(Events.DESCRIPTION, info.content);
                // remindTime is taken as epoch milliseconds, the unit DTSTART uses.
                event.put(Events.DTSTART, info.remindTime);
                event.put(Events.DTEND, info.remindTime + DEFAULT_DURATION);
                event.put(Events.HAS_ALARM, 1);
                // The provider requires a time zone for events without a recurrence. The device's
                // zone is used.
                event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                Uri uri = resolver.insert(Events.CONTENT_URI, event);
                // If the insert returns no URI, that item gets no reminder and the loop goes on.
                if (uri == null) continue;
                ContentValues reminder = new ContentValues();
                // The new event's id is the last path segment of the returned URI.
                reminder.put(Reminders.EVENT_ID, ContentUris.parseId(uri));
                // A negative value becomes 0, which alarms at the start time. For example, 15
                // alarms 15 minutes before remindTime.
                reminder.put(Reminders.MINUTES, Math.max(info.aheadMinutes, 0));
                reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                resolver.insert(Reminders.CONTENT_URI, reminder);
            }
        } catch (Exception e) {
            // Only the exception's string form is logged.
            LogUtils.logI("CalendarEventUtil", String.valueOf(e));
        }
    }

    private static boolean exists(ContentResolver resolver, CalendarRemindInfo info) {
        // String.valueOf makes a null title the text "null", so it matches only an event with that
        // literal title.
        Cursor cursor = resolver.query(Events.CONTENT_URI, new String[]{Events._ID},
                Events.TITLE + "=? AND " + Events.DTSTART + "=?",
                new String[]{String.valueOf(info.title), String.valueOf(info.remindTime)}, null);
        // A null cursor counts as no match, so the event is written.
        if (cursor == null) return false;
        try {
            return cursor.getCount() > 0;
        } finally {
            // The cursor is closed in finally, so it is released even if getCount throws.
            cursor.close();
        }
    }

    /** The first calendar on the device, or a new local one when there is none; -1 if neither. */
    private static long getCalendarId(ContentResolver resolver) {
        // There is no selection or sort order, so the provider decides which calendar comes first.
        Cursor cursor = resolver.query(Calendars.CONTENT_URI, new String[]{Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) return cursor.getLong(0);
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(Calendars.NAME, ACCOUNT_NAME);
        values.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.SYNC_EVENTS, 1);
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts calendar inserts only from a sync adapter, so the URI carries that
        // flag with the account name and type.
        Uri uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // A null URI gives -1, and the caller then writes nothing.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
