/*
 * Turns timestamps into display text. It gives a relative phrase from string resources (minutes,
 * hours or days ago), or a formatted date once the time is more than three days old.
 * formatStampTime takes seconds and hands milliseconds to formatTime, while getStringToDate goes
 * the other way, parsing formatted text into seconds. dayBetween gives the day-of-year distance to
 * today when the time falls in the current year.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ModUser19DateFormatUtil {

    public static String formatStampTime(String stamp, String formatStr) {
        if (Util.isEmpty(stamp)) {
            return "";
        }
        // Seconds are multiplied by 1000 because formatTime expects milliseconds.
        return formatTime(ConvertUtils.toLong(stamp) * 1000, formatStr);
    }

    public static long getStringToDate(String time, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            // Text that does not match the pattern is read as a plain number and returned
            // unchanged, so a non-numeric string throws NumberFormatException from here.
            return Long.parseLong(time);
        }
        // Converts milliseconds to seconds.
        return date.getTime() / 1000;
    }


    /**
     * @param timeStamp 毫秒级
     */
    public static String formatTime(long timeStamp, String format) {
        if (timeStamp == 0) {
            return ResourceUtils.getString(R.string.time_justnow);
        }
        long timeNow = System.currentTimeMillis();
        // Integer division truncates, so a time 119 seconds ago gives 1 minute. A time in the
        // future gives a negative value and falls to the just-now branch.
        long diffMinute = (timeNow - timeStamp) / 1000 / 60;
        if (diffMinute >= 60) {
            long diffHour = diffMinute / 60;
            if (diffHour >= 24) {
                long diffDay = diffHour / 24;
                // Example: 80 hours ago gives diffDay 3 and a days-ago phrase, while 96 hours
                // gives 4 and the formatted date.
                if (diffDay <= 3) {
                    return diffDay + ResourceUtils.getString(R.string.time_day_ago);
                } else {
                    //3天前显示日期
                    SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
                    Date date = new Date(timeStamp);
                    String dateString = formatter.format(date);
                    return dateString;
                }
            } else {
                return diffHour + ResourceUtils.getString(R.string.time_hour_ago);
            }
        } else if (diffMinute < 1) {
            return ResourceUtils.getString(R.string.time_justnow);
        } else {

            return diffMinute + ResourceUtils.getString(R.string.time_mins_ago);

        }
    }


    /**
     * 时间戳转换相比较于系统当前时间
     *
     * @param timestamp 某时刻的时间戳(单位是秒)
     * @return -2 为0或解析失败，-1 非今年，>=0 今年
     */
    public static int dayBetween(String timestamp) {
        try {
            long time = Long.parseLong(timestamp) * 1000;
            if (time == 0) {
                return -2;
            }

            Calendar sysCal = Calendar.getInstance();
            sysCal.setTime(new Date(System.currentTimeMillis()));

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(time));

            int year = cal.get(Calendar.YEAR);
            if (year == sysCal.get(Calendar.YEAR)) {
                // Only reached within the same year. A time on day 40 checked on day 45 returns 5,
                // and a time later in the year returns a negative value.
                return sysCal.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
    }

}
