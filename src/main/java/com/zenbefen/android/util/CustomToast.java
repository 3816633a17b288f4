/*
 * Shows a system toast for a text or a string resource. Every shorter overload fills in a short
 * duration and, when no type is given, TYPE_NORMAL. All of them end in the text form, which does
 * the showing.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The app's toast. The type tells the kind of message: 0 plain, 100 a hint, 101 a failure,
 * 102 a success; every type shows the text. A duration of Toast.LENGTH_LONG (1) shows it long,
 * anything else short.
 */
public class CustomToast {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TIP = 100;
    public static final int TYPE_FAIL = 101;
    public static final int TYPE_SUCCESS = 102;

    public static void showToast(Context context, String text, int duration, int type) {
        // A null context or a null or empty text shows nothing, so callers can pass a missing text
        // without checking it first.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used when there is one, so no activity context is handed to
        // the toast. Any duration other than LENGTH_LONG, e.g. 5000, falls back to LENGTH_SHORT.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int duration, int type) {
        if (context == null) {
            return;
        }
        // The resource is resolved here; an id with no string behind it makes getString throw
        // before anything is shown.
        showToast(context, context.getString(resId), duration, type);
    }

    public static void showToast(Context context, String text, int type) {
        showToast(context, text, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int type) {
        showToast(context, resId, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT, TYPE_NORMAL);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT, TYPE_NORMAL);
    }
}
