// Stand-in for the Alibaba Cloud live push SDK's log helper (com.alivc.live): writes to android.util.Log unless disabled.
package com.alivc.live.pusher;

import android.util.Log;

public class LogUtil {
	private static boolean debug = true;

	public static void disableDebug() {
		debug = false;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
