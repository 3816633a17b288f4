/*
 * Static helpers that parse server and configuration strings without throwing. Each typed
 * converter trims its input and tries the exact parse; int and long then fall back to parsing a
 * double and truncating it. The one-argument forms delegate with a default of 0, 0.0 or false.
 * Alongside these are null-safe text, half-up rounding through BigDecimal, picking the first
 * non-empty string, and a duration text.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Lenient conversions of server and configuration strings. A value that is null, empty or not a
 * number gives the default (0, 0.0, false or "" when no default is passed).
 */
public class ConvertUtils {

    /**
     * "1", "true" (any case) or any non-zero number is true; "0", "false" or zero is false;
     * anything else gives the default.
     */
    public static boolean toBoolean(String value, boolean defValue) {
        // isEmpty catches null and "" but not "  ", which trims to "", fails the parse and still
        // gives defValue.
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v)) {
            return false;
        }
        try {
            // E.g. "2" and "-0.5" give true, "0.0" gives false, "yes" gives defValue; "NaN" parses
            // and gives true, since NaN != 0.
            return Double.parseDouble(v) != 0;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /**
     * Whole numbers parse directly; a decimal such as "3.7" is cut to 3.
     */
    public static int toInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        String v = value.trim();
        try {
            // Text beyond int range such as "3000000000" fails this parse, and the double fallback
            // then stops at Integer.MAX_VALUE.
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                // Truncates toward zero, so "-3.7" gives -3.
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value) {
        // A value goes through its text, so 4.9 gives 4 and Boolean true gives 0 because both
        // parses fail.
        return value == null ? 0 : toInt(String.valueOf(value), 0);
    }

    public static long toLong(String value, long defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        String v = value.trim();
        try {
            // Parsing the long first keeps large values such as 9007199254740993 exact; going
            // through a double would round them.
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    public static long toLong(String value) {
        return toLong(value, 0L);
    }

    public static float toFloat(String value, float defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            // Float.parseFloat also accepts forms like "1e3" and "2f", giving 1000 and 2.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float toFloat(String value) {
        return toFloat(value, 0f);
    }

    public static double toDouble(String value, double defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double toDouble(String value) {
        return toDouble(value, 0d);
    }

    /**
     * String.valueOf, with null as "".
     */
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Rounds half up to the given number of decimals, e.g. round(1.25f, 1) is 1.3.
     */
    public static float round(float value, int scale) {
        // Float.toString gives the shortest decimal text, so 1.25f is rounded as exactly 1.25
        // rather than as its binary value.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double round(double value, int scale) {
        // Using the text keeps 2.675 as 2.675, so round(2.675, 2) gives 2.68, where new
        // BigDecimal(2.675) would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The first argument that is not empty, or "" when all are.
     */
    public static String outFirstNotEmpty(String... values) {
        if (values != null) {
            for (String value : values) {
                // A blank "  " counts as not empty and is returned.
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * A duration in milliseconds as hours and minutes, e.g. 5400000 gives "1小时30分钟"; under an
     * hour only the minutes, under a minute "1分钟".
     */
    public static String formatDuring(double mss) {
        // Seconds and fractions are dropped, e.g. 3599999 gives 0 hours and 59 minutes.
        long millis = (long) mss;
        long hours = millis / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        // Math.max lifts 0 to 1, so a zero or negative duration also shows 1分钟.
        return Math.max(minutes, 1) + "分钟";
    }
}
