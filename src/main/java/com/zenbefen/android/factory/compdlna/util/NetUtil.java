/*
 * Asks ConnectivityManager for the active network and returns true only for a connected Wi-Fi one;
 * a null manager or no active network both give false.
 */
package com.zenbefen.android.factory.compdlna.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks for casting.
 */
public class NetUtil {

	/** True when the active network is Wi-Fi and connected. */
	public static boolean isWIFIActivate(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
