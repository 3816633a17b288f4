/*
 * Reads the app's label and version name from the PackageManager, using the context that CoreUtils
 * provides. Any failure, including a null context, becomes an empty string.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Name and version of the installed app, read from the package manager.
 */
public class AppUtils {

    /**
     * The application label; "" when the package can't be read.
     */
    public static String getAppName() {
        try {
            // If getContext throws or returns null, the exception is caught and "" is returned.
            Context context = CoreUtils.getContext();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * versionName of the manifest; "" when the package can't be read.
     */
    public static String getAppVersionName() {
        try {
            Context context = CoreUtils.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest without versionName also gives "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
