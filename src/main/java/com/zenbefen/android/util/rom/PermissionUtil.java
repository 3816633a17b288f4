/*
 * Supplies fixed arrays of Android permission names for photo, audio and video capture, and tests
 * them against the app's grants with ContextCompat. Each getter builds a new array per call, so a
 * caller may change the one it gets. checkPermission takes such an array as its varargs.
 * IPermissionCallBack carries the grant or denial of a request.
 */
package com.zenbefen.android.util.rom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission groups that the screens ask for, and the check whether they are granted.
 */
public class PermissionUtil {

    /**
     * The answer to a permission request.
     */
    public interface IPermissionCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    /** Taking photos: the camera and the storage the photo is written to. */
    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Recording audio, and the storage the recording is written to. */
    public static String[] getAudioPermission() {
        return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Recording video: camera, microphone and storage. */
    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        // A null array counts as nothing to check and therefore as granted; an empty array also
        // returns true, after the loop.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission not granted; for example, camera granted but storage
            // denied returns false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
