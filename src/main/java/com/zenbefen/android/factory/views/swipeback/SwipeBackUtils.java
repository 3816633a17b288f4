/*
 * Holds static window helpers; the one here is used by SwipeBackActivity before it slides the page
 * out.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers of the swipe-back pages.
 */
public class SwipeBackUtils {

    /**
     * Makes the activity's window translucent, so that the screen below shows while the page
     * slides out.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (activity == null) {
            return;
        }
        // Activity.setTranslucent is public from API 30; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
