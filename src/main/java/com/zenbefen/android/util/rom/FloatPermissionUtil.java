/*
 * Checks and requests the permission to draw over other apps. That permission exists as a runtime
 * setting only from Android 6 (M), so below that both methods treat it as held.
 */
package com.zenbefen.android.util.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw floating windows over other apps.
 */
public class FloatPermissionUtil {

    /**
     * True when the app may draw over other apps (always before Android 6).
     */
    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen where the user grants the app the overlay permission.
     */
    public static void applyPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The package: URI opens this app's own settings page rather than the list of all apps,
        // and NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity can handle the intent, the exception is printed and the method returns
        // normally.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
