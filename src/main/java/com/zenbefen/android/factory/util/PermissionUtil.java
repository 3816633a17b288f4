/*
 * Checks and requests the runtime record-audio permission. Devices below Android 6.0 count as
 * always granted, because permissions there are fixed at install time. Callers check with Audio
 * first and call AudioPermission only when it returns false.
 */
package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The record-audio permission of the chat screen: whether it is granted, and asking for it.
 */
public class PermissionUtil {

    /**
     * True when the app may record audio.
     */
    public static boolean Audio(android.content.Context activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the record-audio permission; the answer comes to the activity's
     * onRequestPermissionsResult with this request code.
     */
    public static void AudioPermission(Activity activity, int requestCode) {
        // Below Android 6.0 nothing is asked and no result callback arrives, which matches Audio
        // returning true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
        }
    }
}
