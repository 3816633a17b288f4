/*
 * Turns timestamps and date texts into display strings: absolute formats, relative "just now /
 * minutes / hours ago" text, list and detail times, and clock-style durations. Text input is read
 * either with the caller's pattern or through toMillis, which accepts digit stamps and the fixed
 * PATTERNS list. When nothing fits, toMillis answers -1 and stringToTimestamp answers 0, and their
 * callers then return the input text unchanged. A new SimpleDateFormat is made for every call, so
 * no formatter is shared between threads. Locale.CHINA fixes names such as the weekday.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text for lists and details. Timestamps given as long are milliseconds; timestamps
 * given as text are seconds (10 digits) or milliseconds (13 digits).
 */
public class DataConvertUtil {

    /**
     * Unit lengths in milliseconds that getRefrshTime divides by; HOUR and DAY are built on
     * MINUTE, so changing it scales them too.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** The patterns that a date text is tried with when no pattern is given. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    public static String timestampToString(long millis, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    public static String date2String(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * Millisecond time of a date text read with the given pattern, or of a stamp (seconds or
     * milliseconds); 0 when it is neither.
     */
    public static long stringToTimestamp(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            // Text that fits the pattern is used first, even when other characters follow the
            // match, because parse reads from the start of the text.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // Only all-digit text is tried as a stamp, so toMillis never reaches PATTERNS here and
            // the result is a stamp or 0; e.g. "1500" gives 1500000 ms.
            return time.trim().matches("\\d+") ? toMillis(time) : 0;
        }
    }

    public static String getNowTime(String format) {
        return timestampToString(System.currentTimeMillis(), format);
    }

    /**
     * Today's weekday, e.g. "星期一".
     */
    public static String getNowWeek() {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
    }

    /**
     * Millisecond time of today's 00:00:00 in the device's time zone.
     */
    public static long getTodayZeroTime() {
        // Calendar.getInstance holds the current moment in the default time zone; zeroing the four
        // time fields leaves the start of that same day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Relative time for a millisecond stamp: under a minute "just now", under an hour "n minutes
     * ago", under a day "n hours ago", older (or in the future) the date in the given format.
     */
    public static String getRefrshTime(long millis, String format) {
        // A negative diff means a time in the future. It fails the first test and is shown as a
        // date, like any time a day old or more.
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < DAY) {
            if (diff < MINUTE) {
                return ResourceUtils.getString(R.string.time_justnow);
            }
            if (diff < HOUR) {
                // Integer division floors: 150000 ms gives 2 followed by the minutes text, and 59
                // min 59 s still gives 59.
                return diff / MINUTE + ResourceUtils.getString(R.string.time_mins_ago);
            }
            // Only whole hours from 1 to 23 reach here, e.g. 7200000 ms gives 2.
            return diff / HOUR + ResourceUtils.getString(R.string.time_hour_ago);
        }
        return timestampToString(millis, format);
    }

    /**
     * As getRefrshTime(long, String) for a date text read with inFormat; text that doesn't match
     * is returned as it is.
     */
    public static String getRefrshTime(String time, String inFormat, String outFormat) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(inFormat, Locale.CHINA).parse(time);
            return getRefrshTime(date.getTime(), outFormat);
        } catch (ParseException e) {
            // Unlike formatTime, no stamp or PATTERNS reading is tried; the input comes back
            // unchanged.
            return time;
        }
    }

    /**
     * A time given as a stamp (seconds or milliseconds) or as a date text in one of the usual
     * patterns, in the given format. Text that can't be read is returned as it is.
     */
    public static String formatTime(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long millis = toMillis(time);
        // Text that toMillis can't read comes back unchanged rather than as a formatted epoch
        // time.
        if (millis < 0) {
            return time;
        }
        return timestampToString(millis, format);
    }

    /**
     * A date text read with inFormat, in outFormat, e.g. ("2024-05-01 19:30:00",
     * "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm") gives "05-01 19:30"; a stamp (seconds or
     * milliseconds) is read as such. Other text that doesn't match is returned as it is.
     */
    public static String formatTime(String time, String inFormat, String outFormat) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(inFormat, Locale.CHINA).parse(time);
            return date2String(date, outFormat);
        } catch (ParseException e) {
            // On a mismatch the text still gets the stamp and PATTERNS reading of
            // formatTime(String, String), so a 13-digit stamp is formatted in outFormat whatever
            // inFormat says.
            return formatTime(time, outFormat);
        }
    }

    /**
     * Same as formatTime(String, String).
     */
    public static String setFormatData(String time, String format) {
        return formatTime(time, format);
    }

    /**
     * True when the first time is later than the second, both read with the format; false when
     * either can't be read.
     */
    public static boolean compareTime(String time1, String time2, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // One formatter reads both texts. A null text throws and is caught along with the
            // parse errors, giving false, as equal times do.
            return sdf.parse(time1).getTime() > sdf.parse(time2).getTime();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Seconds as "mm:ss", or "H:mm:ss" from an hour up; e.g. 75 gives "01:15".
     */
    public static String getAudioTime(long seconds) {
        // For example, 3725 gives h 1, m 2, s 5 and so "1:02:05". The hour is not padded, and
        // below an hour the minutes run only up to 59.
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * A countdown in milliseconds as "HH:mm:ss", e.g. 3725000 gives "01:02:05".
     */
    public static String getTimeByLong(long millis) {
        long seconds = millis / 1000;
        // Hours don't wrap at 24, so 90000000 ms gives "25:00:00"; any remainder below a second is
        // dropped.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * List time for a date text read with the format (or a stamp in seconds or milliseconds):
     * relative within a day, then the date as "MM-dd" this year or "yyyy-MM-dd" before.
     */
    public static String standard_MixList(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // The stamp "0" also yields 0 here, so it is shown as its text.
        long millis = stringToTimestamp(time, format);
        if (millis == 0) {
            return time;
        }
        return standard_MixDetail(millis);
    }

    /**
     * Detail time for a millisecond stamp: relative within a day, then "MM-dd" this year or
     * "yyyy-MM-dd" before.
     */
    public static String standard_MixDetail(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // The year test only picks the format for times a day or more away. Closer times still
        // read as relative, e.g. two hours ago gives the hours text.
        String format = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return getRefrshTime(millis, format);
    }

    /**
     * Milliseconds of a stamp or date text; -1 when it can't be read.
     */
    static long toMillis(String time) {
        String t = time.trim();
        // Digit text up to 11 characters counts as seconds and is multiplied by 1000; longer text
        // counts as milliseconds. So a 10-digit stamp becomes 13 digits, and "90" becomes 90000.
        // Digit text too long for a long makes Long.parseLong throw NumberFormatException out of
        // this method.
        if (t.matches("\\d+")) {
            long value = Long.parseLong(t);
            return t.length() > 11 ? value : value * 1000;
        }
        // Within each separator style the patterns go from longest to shortest. A shorter one such
        // as "yyyy-MM-dd" would also accept a longer text by its start and drop the time.
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(t).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }
}
