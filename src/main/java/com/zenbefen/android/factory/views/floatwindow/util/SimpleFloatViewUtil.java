/*
 * Opens the floating window in quick-entry mode and closes it again. openMediaFloat returns true
 * when it started FloatWindowService with the bundle. It returns false after sending the user to
 * the overlay-permission request. closeFloatView behaves like the one in MediaOpenFloat.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

public class SimpleFloatViewUtil {
    public static boolean openMediaFloat(Context context, Bundle bundle) {
        // The flag is set before the permission check, so it stays true even when the service is
        // not started and false is returned.
        FloatViewUtil.OPENSHOWQUICKENTRY = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || FloatPermissionUtil.checkPermission(context)) {
            Intent service = new Intent(context, FloatWindowService.class);
            service.putExtra("media_data", bundle);
            context.startService(service);
            return true;
        } else {
            FloatPermissionUtil.applyPermission(context);
            return false;
        }
    }

    public static void closeFloatView(Context context) {
        if (context == null) {
            return;
        }
        // Clears the media flag shared with MediaOpenFloat; a null context returns earlier and
        // leaves the flag unchanged.
        FloatViewUtil.openMediaFloat = false;
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Intent service = new Intent(context, FloatWindowService.class);
            context.stopService(service);
        }
    }
}
