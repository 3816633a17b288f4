/*
 * Wraps one private SharedPreferences file, "app_settings", in a single process-wide instance.
 * getInstance makes or replaces that instance, puts write through an editor that is applied in the
 * background, and gets read with a default. A value stored under a key with one type and read back
 * as another gives the default instead of an exception.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file, typed get with a default and put.
 */
public class SharedPreferenceService {

    private static final String NAME = "app_settings";
    /**
     * Shared by all callers; replaced when getInstance is given a different application context.
     */
    private static SharedPreferenceService instance;
    private final Context appContext;
    private final SharedPreferences sp;

    private SharedPreferenceService(Context appContext) {
        this.appContext = appContext;
        sp = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The store of the running application, made once for it.
     */
    public static synchronized SharedPreferenceService getInstance(Context context) {
        // The application context is kept rather than the caller's, so the instance does not hold
        // an activity; a null context uses the one from CoreUtils.
        Context appContext = (context != null ? context : CoreUtils.getContext()).getApplicationContext();
        // The contexts are compared by identity, so the instance is rebuilt only when the
        // application context differs from the kept one.
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedPreferenceService(appContext);
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a put already sees the value; each put commits on its own.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public String get(String key, String defValue) {
        try {
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int get(String key, int defValue) {
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long get(String key, long defValue) {
        try {
            return sp.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean get(String key, boolean defValue) {
        try {
            return sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public float get(String key, float defValue) {
        try {
            return sp.getFloat(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
