/*
 * Reads the saved language from the default preferences and, when one is set, returns a new
 * context whose configuration carries that locale.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Puts the app's chosen language (the "settings_language" preference, e.g. "zh" or "en") on an
 * activity's context; without a choice the context is left as it is.
 */
public class AppLanguageUtils {

    public static Context attachBaseContext(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String language = preferences.getString("settings_language", null);
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = Locale.forLanguageTag(language);
        // The configuration is copied so density, orientation and the rest stay as they are; only
        // the returned context carries the locale, and the given context is not changed.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
