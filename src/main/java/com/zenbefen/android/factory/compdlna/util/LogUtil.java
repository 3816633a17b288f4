/*
 * Thin wrappers that forward each call unchanged to the matching android.util.Log method with the
 * same tag and message. No filtering is applied, so every call is logged.
 */
package com.zenbefen.android.factory.compdlna.util;

import android.util.Log;

public class LogUtil {
	private static final int VERBOSE = 5;
	private static final int DEBUG = 4;
	private static final int INFO = 3;
	private static final int WARN = 2;
	private static final int ERROR = 1;
	private static final int LOG_LEVEL = 6;

	public static void v(String TAG, String message) {
		Log.v(TAG, message);
	}

	public static void d(String TAG, String message) {
		Log.d(TAG, message);
	}
	
	public static void i(String TAG, String message) {
		Log.i(TAG, message);
	}
	
	public static void w(String TAG, String message) {
		Log.w(TAG, message);
	}
	
	public static void e(String TAG, String message) {
		Log.e(TAG, message);
	}

}
