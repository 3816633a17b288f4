/*
 * Process-wide cache of drawables keyed by number. prepareDrawable builds one at a fixed pixel
 * size and stores it. getDrawable returns the stored one, or builds and stores one with no size
 * set. Both build through placeholder, so every entry is a solid rectangle whose colour depends
 * only on its number. Every caller gets the same instance for a number, so changing its bounds
 * changes it for all of them.
 */
package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;

/**
 * Hands out the card list's drawables by number. The art is not in the app: each number gets a
 * plain placeholder shape of its own colour (1012 the row's image, 1017 the style-0 row
 * background, 1032 the row's action icon).
 */
public final class UPResourceManager {

    /**
     * Made once by the synchronized getInstance and never cleared afterwards.
     */
    private static UPResourceManager instance = null;

    private final SparseArray<Drawable> drawables = new SparseArray<Drawable>();

    private UPResourceManager() {
    }

    public static synchronized UPResourceManager getInstance(Context context) {
        if (null == instance) {
            instance = new UPResourceManager();
        }
        return instance;
    }

    /**
     * Makes the drawable of the number at the given size (in pixels) and keeps it, so that
     * getDrawable hands out this one afterwards.
     */
    public Drawable prepareDrawable(int id, int width, int height) {
        Drawable drawable = placeholder(id);
        drawable.setBounds(0, 0, width, height);
        ((GradientDrawable) drawable).setSize(width, height);
        // Replaces any drawable kept under this number, so later getDrawable calls return this
        // sized one while earlier callers keep the old object.
        drawables.put(id, drawable);
        return drawable;
    }

    /**
     * The kept drawable of the number, or a new one of its natural size.
     */
    public Drawable getDrawable(int id) {
        Drawable drawable = drawables.get(id);
        if (null == drawable) {
            drawable = placeholder(id);
            drawables.put(id, drawable);
        }
        return drawable;
    }

    private static Drawable placeholder(int id) {
        int color;
        switch (id) {
            case 1012:
                color = 0xFF4A90E2;
                break;
            case 1017:
                color = 0xFFFFF4D6;
                break;
            case 1032:
                color = 0xFFE94B3C;
                break;
            // Any number other than the three above gets this default colour.
            default:
                color = 0xFF9E9E9E;
                break;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }
}
