/*
 * Converts dp to pixels by the display density; e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
 * cut to 5.
 */
package com.zenbefen.android.util;

/**
 * dp to pixels with the screen density of the application's resources, rounded to the nearest
 * pixel.
 */
public class SizeUtils {

    public static int dp2px(float dpValue) {
        float scale = CoreUtils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
