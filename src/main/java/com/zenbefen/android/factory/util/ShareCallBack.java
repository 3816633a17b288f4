/*
 * Shows an earned score as a short toast; nothing is shown for a null context or empty text.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows the credit (score) that an action earned.
 */
public class ShareCallBack {

    /**
     * Shows text (and, when given, subText after it) as a toast, in the middle of the screen when
     * center is true; yOffset moves it down from there (pixels).
     */
    public static void showScoreAnimofCenterText(Context context, String text, String subText, int yOffset, boolean center) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        String message = TextUtils.isEmpty(subText) ? text : text + " " + subText;
        // The application context lets the toast outlive the screen that showed it. yOffset is
        // used only together with center; otherwise the toast keeps its default place.
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, yOffset);
        }
        toast.show();
    }
}
