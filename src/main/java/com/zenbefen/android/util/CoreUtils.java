/*
 * Hands out the application object as a Context, so static helpers can reach resources and system
 * services without being passed one.
 */
package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The application context for code that has no Context of its own (interceptors, resource and
 * preference helpers).
 */
public class CoreUtils {

    public static Context getContext() {
        return BaseApplication.getInstance();
    }
}
