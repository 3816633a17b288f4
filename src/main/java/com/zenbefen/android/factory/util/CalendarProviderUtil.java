/*
 * Keeps one shared calendar provider manager, set up once with fixed calendar and account names,
 * so callers can add, delete and query events under that one account. The add methods build an
 * event through one of two private factories, which differ only in the reminder value, then hand
 * it to the manager with the account name. The query methods limit their lookups by the same
 * account name.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.calendarprovider.CalendarProviderManager;

import java.util.List;

/**
 * 功能描述：插入数据到系统日历<br/>
 */

public class CalendarProviderUtil {
    private static final String CALENDAR_NAME = "hoge_android_calendar";
    private static final String CALENDAR_ACCOUNT_NAME = "com.zenbefen.android";
    private static final String CALENDAR_DISPLAY_NAME = "MXU的账户";

    private static CalendarProviderManager providerManager;

    static {
        // Runs once when the class loads, so the custom data is set before any public method can
        // use the shared manager.
        providerManager = new CalendarProviderManager();
        providerManager.initCustomData(CALENDAR_NAME, CALENDAR_ACCOUNT_NAME, CALENDAR_DISPLAY_NAME);
    }

    /**
     * 增加一条日历事件
     */
    public static long addCalendarEvent(Context context, String title, String describe, long stamp) {
        // Start and end get the same stamp, so the event has no length; for example, stamp 1000
        // gives an event from 1000 to 1000.
        return addCalendarEvent(context, title, describe, stamp, stamp);
    }

    /**
     * 增加一条持续几天的日历事件
     */
    public static long addCalendarEvent(Context context, String title, String describe, long startStamp, long endStamp) {
        CalendarEvent event = getEvent(title, describe, startStamp, endStamp);
        return providerManager.addCalendarEvent(context, CALENDAR_ACCOUNT_NAME, event);
    }

    /**
     * 增加一条带提醒的日历事件，在事件开始时提醒
     */
    public static long addCalendarEventWithReminder(Context context, String title, String describe, long stamp) {
        // Passing offset 0 puts the reminder at the event start rather than before it.
        CalendarEvent event = getEventWithReminder(title, describe, stamp, stamp, 0);
        return providerManager.addCalendarEvent(context, CALENDAR_ACCOUNT_NAME, event);
    }

    /**
     * 增加一条持续几天的带提醒的日历事件，在事件开始时提醒
     */
    public static long addCalendarEventWithReminder(Context context, String title, String describe, long startStamp, long endStamp) {
        CalendarEvent event = getEventWithReminder(title, describe, startStamp, endStamp, 0);
        return providerManager.addCalendarEvent(context, CALENDAR_ACCOUNT_NAME, event);
    }

    /**
     * 删除一条日历事件
     */
    public static boolean removeCalendarEvent(Context context, long eventId) {
        int result = providerManager.deleteCalendarEvent(context, eventId);
        // Any non-negative result counts as success, so a delete that returns 0 still gives true.
        return result >= 0;
    }

    /**
     * 通过查询条件查询日历事件
     */
    public static List<CalendarEvent> queryEventsByParams(Context context, String title, String describe, long stamp) {
        List<CalendarEvent> events = providerManager.queryEventByParams(
                context, CALENDAR_ACCOUNT_NAME, title, describe, stamp);
        return events;
    }

    /**
     * 查询本账户下的所有日历事件
     */
    public static List<CalendarEvent> queryEvents(Context context) {
        return providerManager.queryEventByAccount(context, CALENDAR_ACCOUNT_NAME);
    }

    /**
     * 只查询含提醒的日历事件
     */
    public static List<CalendarEvent> queryEventsWithReminder(Context context) {
        return providerManager.queryEventByAccount(context, CALENDAR_ACCOUNT_NAME, true);
    }

    /**
     * Both factories pass an empty third argument and null as the last argument; only the reminder
     * value differs between them.
     */
    private static CalendarEvent getEvent(String title, String describe, long startStamp, long endStamp) {
        // -1: no reminder
        return new CalendarEvent(title, describe, "", startStamp, endStamp, -1, null);
    }

    /**
     * 提前 introminute 分钟
     */
    private static CalendarEvent getEventWithReminder(String title, String describe, long startStamp, long endStamp, int introminute) {
        // Every caller in this class passes 0, so the reminder offset here is always 0 minutes.
        return new CalendarEvent(title, describe, "", startStamp, endStamp, introminute, null);
    }
}
