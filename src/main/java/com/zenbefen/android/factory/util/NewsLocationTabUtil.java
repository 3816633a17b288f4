/*
 * Picks the city name for the local-news column from three sources in turn: the choice held in
 * Variable for this run, the choice saved in shared preferences, and the located city. Every path
 * returns a non-null string.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

/**
 * The city names that the local-news column shows.
 */
public class NewsLocationTabUtil {

    /**
     * The city where the device is (from the location service), "" while unknown.
     */
    public static String getLocalActionName() {
        return Variable.LOCATION_CITY_NAME == null ? "" : Variable.LOCATION_CITY_NAME;
    }

    /**
     * The city of the local column: the one the user chose in this run, else the one chosen before
     * (kept as "LOCATION_CHANGE_CITY"), else the located city, else "".
     */
    public static String getLocalColumnName(Map<String, String> module_data) {
        if (!TextUtils.isEmpty(Variable.LOCAL_COLUMN_NAME)) {
            return Variable.LOCAL_COLUMN_NAME;
        }
        // Read fresh on every call, so a choice saved by another screen takes effect without a
        // restart; an empty saved value counts as no choice and falls through to the located city.
        String saved = SharedPreferenceService.getInstance(BaseApplication.getInstance()).get("LOCATION_CHANGE_CITY", "");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        return getLocalActionName();
    }
}
