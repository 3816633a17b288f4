/*
 * Constant map keys, so the code that writes and reads event parameters uses one spelling.
 */
package com.zenbefen.android.statistics.util;

/**
 * Keys of a statistics event's parameters.
 */
public class StatsConstants {

    /** The user's latitude and longitude (strings). */
    public static final String KEY_DATA_LAT = "data_lat";
    public static final String KEY_DATA_LNG = "data_lng";
}
