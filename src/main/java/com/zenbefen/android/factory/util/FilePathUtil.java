/*
 * Builds storage path strings for the app's external files dir, its external cache dir, the shared
 * storage root and a camera folder under DCIM.
 */
package com.zenbefen.android.factory.util;

import android.os.Build;
import android.os.Environment;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 文件路径查看类
 * */
public class FilePathUtil {

    public static String getBaseAppPath() {
        // Concatenating with "" turns a null directory into the text "null" instead of throwing.
        return "" + BaseApplication.getInstance().getExternalFilesDir(null);
    }

    public static String getBaseSDPath() {
        return Environment.getExternalStorageDirectory() + "";
    }

    public static String getImageCachePath() {
        return BaseApplication.getInstance().getExternalCacheDir() + "";
    }

    public static String getCameraPath() {
        // An exact, case-sensitive brand match picks DCIM/Camera/<APP_NAME>/; every other brand
        // gets DCIM/<APP_NAME>/.
        if (Build.BRAND.equals("Xiaomi")) { // 小米手机
            return Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + Variable.APP_NAME + "/";
        }else {
            return Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + Variable.APP_NAME + "/";
        }
    }
}
