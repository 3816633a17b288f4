/*
 * Builds rectangular GradientDrawables filled with one colour, with one corner radius for every
 * corner or one per corner, and optionally a stroke. The stroked variant builds on the plain one.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle drawables made in code; sizes are pixels.
 */
public class ShapeUtil {

    /**
     * Filled with the colour, corners of the radius.
     */
    public static GradientDrawable getDrawable(int radius, int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(solidColor);
        return drawable;
    }

    /**
     * Filled with solidColor and outlined strokeWidth wide in strokeColor, corners of the radius.
     */
    public static GradientDrawable getDrawable(int radius, int solidColor, int strokeWidth, int strokeColor) {
        // Reuses the plain shape, then adds the outline on top of it.
        GradientDrawable drawable = getDrawable(radius, solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Filled with the colour, each corner its own radius.
     */
    public static GradientDrawable getShapeBg(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The array gives an x and y radius for each corner in the order top-left, top-right,
        // bottom-right, bottom-left. For example, (c, 10, 10, 0, 0) rounds only the top corners by
        // 10.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }
}
