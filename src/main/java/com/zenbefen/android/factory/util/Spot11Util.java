/*
 * Turns a timestamp string into a display label: a fixed string resource for the same day, the
 * next day or the day after, and otherwise the date formatted with the given pattern.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Calendar;
import java.util.Date;

public class Spot11Util {

    /**
     * Set again on each call, so "today" is the day of the call.
     */
    private static Calendar currentData;

    /**
     * Returns null for empty input. A 10-character value is taken as seconds and gets "000"
     * appended to become milliseconds; any other length is used as milliseconds.
     */
    public static String getTimeDate(String timeStamp, String formart) {
        String timeTemp = timeStamp;
        String timeDate = null;
        if (Util.isEmpty(timeStamp))return timeDate;
        currentData = Calendar.getInstance();
        Date currentDate = new Date(System.currentTimeMillis());
        currentData.setTime(currentDate);
        if (timeStamp.length() == 10) timeTemp = timeStamp + "000";
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(ConvertUtils.toLong(timeTemp));
        calendar.setTime(date);
        // Day offsets are compared only within one calendar year, so a next day in the following
        // year gets the formatted date, not a label. Past days give negative offsets and are
        // formatted too.
        if (calendar.get(Calendar.YEAR) == currentData.get(Calendar.YEAR)) {
            int offset = calendar.get(Calendar.DAY_OF_YEAR) - currentData.get(Calendar.DAY_OF_YEAR);
            if (offset == 0) {
                timeDate = ResourceUtils.getString(R.string.spot11_date_today_tv);
            } else if (offset == 1) {
                timeDate = ResourceUtils.getString(R.string.spot11_date_tomorrow_tv);
            }else if (offset == 2) {
                timeDate = ResourceUtils.getString(R.string.spot11_date_after_tv);
            } else {
                timeDate = DataConvertUtil.date2String(date, formart);
            }
        } else {
            timeDate = DataConvertUtil.date2String(date, formart);
        }
        return timeDate;
    }
}
