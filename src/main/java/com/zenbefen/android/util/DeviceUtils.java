/*
 * Reads device identifiers for reports: the wlan0 hardware address and the first non-loopback IPv4
 * address, both taken from the network interfaces. It also gives a device id that prefers the
 * system's ANDROID_ID and otherwise falls back to a random UUID stored under KEY_UUID through
 * SharedPreferenceService. The interface readers catch every exception and return "" instead.
 * getUniqueDeviceId reaches the context through CoreUtils, so BaseApplication's instance must
 * already exist.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device identifiers for the statistics reports.
 */
public class DeviceUtils {

    private static final String KEY_UUID = "device_unique_id";

    /**
     * The hardware address of the wlan0 interface as "aa:bb:...", or "" when it can't be read.
     */
    public static String getMacAddress() {
        try {
            // Interfaces other than wlan0 are skipped; when none is named so, the loop ends and ""
            // is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // When wlan0 has no readable address the method returns at once, without
                    // trying other interfaces.
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x on a byte prints the unsigned value as two lowercase hex digits, so -85
                    // gives "ab".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or "" when none.
     */
    public static String getPhoneIP(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses come in the system's order, so with several
                    // networks the first match wins; IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The Android id when the system gives one; otherwise a random id made once and kept in the
     * preferences, so the same device reports the same id.
     */
    public static String getUniqueDeviceId() {
        Context context = CoreUtils.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        // A stored id is reused, so later calls return the same value; only when none is stored is
        // a new UUID made and saved.
        id = sp.get(KEY_UUID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.put(KEY_UUID, id);
        }
        return id;
    }
}
