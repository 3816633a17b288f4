/*
 * Starts and stops the floating media window service, and asks for overlay permission when it is
 * missing. openMediaFloat sets the shared FloatViewUtil flags for media mode, then passes the
 * bundle to FloatWindowService under "media_data". closeFloatView clears the media flag and stops
 * that service only when it is running. Two further methods pause speech playback: one
 * reflectively calls pause on a class named by its path, the other broadcasts the package name
 * plus ".mediaplay".
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

public class MediaOpenFloat {
    public static boolean isShowPermision = false;

    public static void openMediaFloat(Context context, Bundle bundle) {
        isShowPermision = false;
        // Before Android M, overlay permission is granted at install, so the runtime check only
        // runs from M onward. Without permission the service is not started and the permission
        // request opens instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || FloatPermissionUtil.checkPermission(context)) {
            // Quick-entry mode is cleared and media mode is set before the service starts, so the
            // service sees the flags for this call.
            FloatViewUtil.OPENSHOWQUICKENTRY = false;
            FloatViewUtil.openMediaFloat = true;
            Intent service = new Intent(context, FloatWindowService.class);
            service.putExtra("media_data", bundle);
            context.startService(service);
        } else {
            if (!isShowPermision) {
                isShowPermision = true;
                FloatPermissionUtil.applyPermission(context);
            }
        }
    }
    public static void closeFloatView(Context context) {
        if (context == null) {
            return;
        }
        FloatViewUtil.openMediaFloat = false;
        // The service is looked up by its full class name, so stopService is only sent when an
        // instance is running.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Intent service = new Intent(context, FloatWindowService.class);
            context.stopService(service);
        }
    }

    private static String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    private static final String BROADCAST_ACTION_PLAY = ".mediaplay";

    @Deprecated
    public static void stopBaiDuSpeechService() {
        try {
            // Any exception from the reflective call, such as the named class being absent, is
            // swallowed, so callers get no failure signal.
            ReflectUtil.invoke(mReflectServices_Path, "pause", new Class[0]);
        } catch (Exception e) {
        }
    }

    /**
     * 停止百度语音播放
     */
    public static void stopBaiDuSpeechService(Context context) {
        // The action is the app's package name plus the suffix, e.g. a package a.b gives the
        // action a.b.mediaplay.
        context.sendBroadcast(new Intent(context.getPackageName() + BROADCAST_ACTION_PLAY));
    }
}
