/*
 * Sets status bar appearance by changing the decor view's system UI flags or by driving a
 * SystemBarTintManager. The light and dark modes each flip only the light-status-bar flag, while
 * setSystemUiVisibility replaces every flag, so it should run before the mode calls or it will
 * wipe them out.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

/**
 * Status bar colour and icon modes.
 */
public class SystemBarTintUtil {

    /**
     * Light mode: dark status bar icons, for light pages.
     */
    public static void StatusBarLightMode(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The flag is OR-ed in, so any other system UI flags already set are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Dark mode: light status bar icons, for dark pages.
     */
    public static void StatusBarDarkMode(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is cleared; all other flags remain.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Colours the status bar through the tint manager.
     */
    public static void setSystemBarTintManagerColor(SystemBarTintManager tintManager, int color) {
        if (tintManager == null) {
            return;
        }
        // The tint is enabled before the colour is set, and a null manager is ignored.
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(color);
    }

    /**
     * Lays the page out under the status bar, which stays visible.
     */
    public static void setSystemUiVisibility(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The flags are assigned, not OR-ed, so any light status bar mode set earlier is cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
