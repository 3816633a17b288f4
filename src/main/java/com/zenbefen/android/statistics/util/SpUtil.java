/*
 * Stores values as strings in a private preferences file named statistics_config. The type T has
 * no effect on storage: every value is written through String.valueOf and read back as a String.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a statistics platform's config (as text) in the app's preferences.
 */
public class SpUtil<T> {

    private static final String SP_FILE = "statistics_config";

    public void saveConfigInfo(Context context, String key, T value) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        // apply writes in the background; a null value removes the key instead of storing "null".
        sp.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    /**
     * The saved text of key, or null.
     */
    @SuppressWarnings("unchecked")
    public T getConfigInfo(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        // The cast is unchecked, so a T other than String fails only where the caller uses the
        // result, with a ClassCastException.
        return (T) sp.getString(key, null);
    }
}
