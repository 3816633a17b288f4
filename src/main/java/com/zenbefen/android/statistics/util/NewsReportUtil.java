/*
 * Static helpers with no state of their own. Every helper turns its failures into "" or 0 instead
 * of throwing, so a signature or version can come back empty. A caller that sends these values
 * receives no error and must check for empty values itself.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.security.MessageDigest;
import java.util.Random;

/**
 * Values of the statistics requests: parameter conversion, the random nonce, the app version and
 * the request signature.
 */
public class NewsReportUtil {

    /**
     * The 62 symbols the nonce is drawn from, each equally likely per position.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * The text of a parameter; "" for null.
     */
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The whole number of a parameter (a number or its text, "12.0" gives 12); 0 when it is none.
     */
    public static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text goes through a double and is then cast, e.g. "12.9" gives 12 and "-3.5" gives
            // -3; text beyond int range stops at Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * length random letters and digits.
     */
    public static String getRandomData(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // A length of 0 or less gives "", since the loop never runs.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The app's version name, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest without versionName gives "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The request signature: the lower-case hex MD5 of appId, appKey, the nonce and the version
     * joined with "&".
     */
    public static String signature(String appId, String appKey, String random, String version) {
        // Null parts become "", so a null appKey still gives a 32-character digest; e.g. "a", "b",
        // "c", "d" are hashed as the text a&b&c&d.
        String text = toString(appId) + "&" + toString(appKey) + "&" + toString(random) + "&" + toString(version);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff gives 0 to 255, so each byte prints as exactly two hex digits; the 16
                // digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
