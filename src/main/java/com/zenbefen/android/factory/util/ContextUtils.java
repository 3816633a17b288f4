/*
 * Holds one static Context; getApplicationContext returns null until init has run.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

public class ContextUtils {

    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static Context getApplicationContext() {
        return context;
    }
}
