/*
 * Root AppCompatActivity that routes runtime permission requests. requestPermission either answers
 * at once or stores the caller's callback under its request code. onRequestPermissionsResult takes
 * that callback back out, decides from the results and answers it exactly once.
 */
package com.zenbefen.android.factory.base;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenbefen.android.util.rom.PermissionUtil;

/**
 * The app's activities' root: asks for runtime permissions and answers the caller's callback.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Holds one pending callback per request code; a second request with the same code, made
     * before the first is answered, replaces the first callback.
     */
    private final SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBacks = new SparseArray<>();

    /**
     * Asks for the permissions under requestCode; when all are granted already the callback hears
     * permissionsGranted at once, otherwise after the user answered: granted only when every one
     * was granted.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        if (PermissionUtil.checkPermission(this, permissions)) {
            // A null callback is allowed: it is skipped here, and when it is stored, the later
            // answer is dropped.
            if (callBack != null) {
                callBack.permissionsGranted();
            }
            return;
        }
        permissionCallBacks.put(requestCode, callBack);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.IPermissionCallBack callBack = permissionCallBacks.get(requestCode);
        if (callBack == null) {
            return;
        }
        // Removed before answering so a request is answered only once, and the entry for its code
        // does not linger.
        permissionCallBacks.remove(requestCode);
        // An empty result array counts as denied. Example: results GRANTED, DENIED set granted to
        // false at the second entry, so permissionsDenied is called.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}
