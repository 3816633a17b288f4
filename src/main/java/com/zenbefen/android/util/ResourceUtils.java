/*
 * Resolves strings and colours by id, through a given context or the application context from
 * CoreUtils, and changes a view's visibility only when it differs.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups through the application context, for code without a Context at hand.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return CoreUtils.getContext().getString(resId);
    }

    public static String getString(Context context, int resId) {
        // A null context falls back to the application context, so the text then comes from the
        // application's resources and configuration.
        return (context != null ? context : CoreUtils.getContext()).getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat chooses the colour lookup that matches the running API level.
        return ContextCompat.getColor(CoreUtils.getContext(), resId);
    }

    /**
     * Sets the visibility when the view exists and it differs.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
