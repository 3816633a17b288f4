/*
 * Forwards a toast request to CustomToast, so code in this package has one static entry point for
 * showing a short message.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

/**
 * A plain short toast.
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        CustomToast.showToast(context, text);
    }
}
