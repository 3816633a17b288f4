package com.zenbefen.android.factory.helpmodule;

import java.util.Calendar;

/**
 * Today's date as the help list's date strip compares it with a programme's month and day.
 */
public class InternalDateUtil {

    /** Today's day of the month, 1 to 31. */
    public static int getCurrentDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** This month, 1 to 12. */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
