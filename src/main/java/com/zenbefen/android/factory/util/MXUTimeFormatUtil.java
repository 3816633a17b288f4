/*
 * Turns the server's time texts into display labels. Every text formatter first converts its input
 * to milliseconds with toMillis. It then compares that value with the device clock in the default
 * time zone through Calendar and picks a string resource or a SimpleDateFormat pattern. Formatters
 * are created per call, so no SimpleDateFormat is shared between threads.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the mix list, spot and user message items. A time given as text is a stamp in
 * seconds (or milliseconds when it has 13 digits) or a date "yyyy-MM-dd HH:mm:ss" (also without
 * seconds, or a date alone).
 */
public class MXUTimeFormatUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * The order matters because parse need not use the whole text: tried first, "yyyy-MM-dd" would
     * accept a full date-time and silently drop its time of day.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Milliseconds of a stamp or date text; -1 when it can't be read.
     */
    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String t = time.trim();
        // Text made only of digits is read as a stamp rather than a date.
        if (t.matches("\\d+")) {
            long value = Long.parseLong(t);
            // More than 11 digits is taken as milliseconds, otherwise as seconds: a 10-digit value
            // is multiplied by 1000, while a 13-digit value is kept as it is.
            return t.length() > 11 ? value : value * 1000;
        }
        for (String pattern : PATTERNS) {
            try {
                // Locale.CHINA keeps parsing independent of the device locale; a ParseException
                // moves on to the next pattern.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(t).getTime();
            } catch (ParseException ignored) {
            }
        }
        // -1 is the "unreadable" marker that every caller tests with < 0.
        return -1;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Days from the stamp's day back to today within this year (0 today, 1 yesterday); -1 for
     * another year, -2 for 0 or a stamp that can't be read. The stamp is in seconds.
     */
    public static int dayBetween(String timestamp) {
        return ModUser19DateFormatUtil.dayBetween(timestamp);
    }

    /**
     * True when the millisecond stamp is on today's date.
     */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Both the year and the day of the year must match, so the same day in another year is not
        // today.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isYesterday(long millis) {
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day through Calendar rolls across month and year ends, so on the first of
        // January, yesterday is the last day of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * List time: under a minute "just now", under an hour "n minutes ago", today "n hours ago",
     * yesterday "yesterday HH:mm", this year "MM-dd", before "yyyy-MM-dd". Text that can't be
     * read is returned as it is.
     */
    public static String getChangeChengTime(String time) {
        long millis = toMillis(time);
        if (millis < 0) {
            // Unreadable text is shown unchanged; only null becomes empty.
            return time == null ? "" : time;
        }
        // diff is negative for a time in the future, and the first three branches need diff >= 0.
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < MINUTE) {
            return Util.getString(R.string.time_justnow);
        }
        if (diff >= 0 && diff < HOUR) {
            // Whole minutes come from integer division: a diff of 150000 ms gives 2.
            return diff / MINUTE + Util.getString(R.string.time_mins_ago);
        }
        if (diff >= 0 && isToday(millis)) {
            // Reached only for a diff of an hour or more on today's date, so the count is at least
            // 1; for example, 7200000 ms gives 2.
            return diff / HOUR + Util.getString(R.string.time_hour_ago);
        }
        // Checked after the minute branches, so a time shortly before midnight, read just after
        // midnight, still shows as minutes ago.
        if (isYesterday(millis)) {
            return Util.getString(R.string.utils_yesterday) + " " + format(millis, "HH:mm");
        }
        // A future time, even one later today, also ends here and shows as a date.
        return format(millis, isThisYear(millis) ? "MM-dd" : "yyyy-MM-dd");
    }

    private static boolean isThisYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The day label of the hourly news: "today", "yesterday" or "MM-dd"; "" for a time that can't
     * be read.
     */
    public static String getChangeChengHourlyTime(String time) {
        long millis = toMillis(time);
        if (millis < 0) {
            return "";
        }
        if (isToday(millis)) {
            return Util.getString(R.string.utils_today);
        }
        if (isYesterday(millis)) {
            return Util.getString(R.string.utils_yesterday);
        }
        return format(millis, "MM-dd");
    }

    /**
     * A live's start: "today HH:mm", "yesterday HH:mm" or "MM-dd HH:mm"; "" for a time that
     * can't be read.
     */
    public static String getChangeChengSpotTime(String time) {
        long millis = toMillis(time);
        if (millis < 0) {
            return "";
        }
        if (isToday(millis)) {
            return Util.getString(R.string.utils_today) + " " + format(millis, "HH:mm");
        }
        if (isYesterday(millis)) {
            return Util.getString(R.string.utils_yesterday) + " " + format(millis, "HH:mm");
        }
        // Days before yesterday, and any future day, use the month-day form with the time.
        return format(millis, "MM-dd HH:mm");
    }

    /**
     * A video duration in seconds as "mm:ss" ("H:mm:ss" from an hour up); "" when it isn't a
     * number.
     */
    public static String getChangchengDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        try {
            // Rounded to whole seconds first, so "65.6" becomes 66 and shows as 01:06.
            long seconds = Math.round(Double.parseDouble(duration.trim()));
            // For example, 3725 seconds splits into 1 hour, 2 minutes and 5 seconds and shows as
            // 1:02:05.
            long h = seconds / 3600;
            long m = seconds % 3600 / 60;
            long s = seconds % 60;
            // Minutes and seconds are padded to two digits; the hour is not.
            return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * A message time read with the pattern, shown as getChangeChengTime shows it; text that
     * doesn't match is returned as it is.
     */
    public static String format_StyleListDetail2(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // The millis are passed on as a 13-digit stamp, which toMillis keeps as milliseconds.
            long millis = new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            return getChangeChengTime(String.valueOf(millis));
        } catch (ParseException e) {
            // On a mismatch the raw text goes through toMillis instead, which may still read it as
            // a stamp or a standard pattern, or else return it unchanged.
            return getChangeChengTime(time);
        }
    }
}
