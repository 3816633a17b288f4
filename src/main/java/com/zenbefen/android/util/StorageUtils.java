/*
 * Picks a per-app storage folder: external when media is mounted, internal otherwise. It creates
 * the folder if missing and adds a trailing separator, so callers can append a file name directly.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder where the app writes its pictures, recordings and videos: the app's external files
 * folder when there is one, its internal files folder otherwise. The path ends with a separator
 * and the folder exists.
 */
public class StorageUtils {

    public static String getPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null when storage is mounted but not usable,
            // and the next check covers that case.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
