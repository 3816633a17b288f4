/*
 * Static flags shared by the floating views and the service, plus a helper that closes the window.
 * The service reads OPENSHOWQUICKENTRY and openMediaFloat only when it creates its view, so
 * changing them affects the next window, not the one shown.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;

/**
 * The state of the floating window shared by its views and the service.
 */
public class FloatViewUtil {
    /**
     * Bundle key: the screen was opened from the floating window.
     */
    public static final String ISFromFloatView = "ISFromFloatView";
    /**
     * The floating player is shown small (only its picture).
     */
    public static boolean IS_SHOW_FLOATWINDOWS_EYES = false;
    /**
     * The floating window is the quick entry (FloatStyle1View).
     */
    public static boolean OPENSHOWQUICKENTRY = false;
    /**
     * The floating window plays a media item (MediaFloatView).
     */
    public static boolean openMediaFloat = false;

    /**
     * Closes the floating window: stops the service if it runs.
     */
    public static void closeFloatView(Context context) {
        if (context == null) {
            return;
        }
        // The small-view flag is reset even when the service is not running.
        IS_SHOW_FLOATWINDOWS_EYES = false;
        // The service is found by its full class name, so renaming or moving FloatWindowService
        // needs this string changed too.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            context.stopService(new Intent(context, FloatWindowService.class));
        }
    }
}
