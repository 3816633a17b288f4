/*
 * Asks the ConnectivityManager, reached through the application context from CoreUtils, whether
 * the active network is Wi-Fi and connected.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks on the application context.
 */
public class NetworkUtils {

    /**
     * True when the active network is connected Wi-Fi.
     */
    public static boolean isWifiAvailable() {
        ConnectivityManager cm = (ConnectivityManager) CoreUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, a network that is still connecting, or mobile data all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
