/*
 * A null context or name returns 0 before any lookup; otherwise getIdentifier searches the
 * drawable type in the context's own package.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * Resources looked up by their name.
 */
public class ReflectResourceUtil {

    /**
     * The id of the app's drawable of that name, 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
