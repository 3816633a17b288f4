/*
 * Logs plain messages under the fixed tag "LogUtil" at debug, info, warning and error level,
 * alongside the tagged forms it inherits; log is a debug alias.
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * The app's log helper. The tag and message forms are those of the component's
 * factory.compdlna.util.LogUtil, which this class extends; it adds the message-only forms, which
 * log under one tag.
 */
public class LogUtil extends com.zenbefen.android.factory.compdlna.util.LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String message) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null.
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void log(String message) {
        d(message);
    }
}
