/*
 * Builds GradientDrawable rounded rectangles for view backgrounds; the dashed overload starts from
 * the solid one and only replaces its stroke.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle backgrounds drawn in code. Radius and stroke width are dp.
 */
public class ViewBackGroundUtil {

    /**
     * A rounded rectangle filled with solidColor and outlined with strokeColor.
     */
    public static GradientDrawable myCustomShape(int radius, int solidColor, double strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The one radius applies to all four corners.
        drawable.setCornerRadius(Util.toDip(radius));
        drawable.setColor(solidColor);
        drawable.setStroke(Util.toDip((float) strokeWidth), strokeColor);
        return drawable;
    }

    /**
     * As myCustomShape(radius, solidColor, strokeWidth, strokeColor), the outline dashed with
     * dashes of dashWidth dp (0 is a solid line).
     */
    public static GradientDrawable myCustomShape(int radius, int solidColor, double strokeWidth, double dashWidth, int strokeColor) {
        GradientDrawable drawable = myCustomShape(radius, solidColor, strokeWidth, strokeColor);
        // Only a positive dashWidth re-sets the stroke, using it for both dash and gap: 4 gives 4
        // dp dashes 4 dp apart, while 0 or less keeps the solid outline.
        if (dashWidth > 0) {
            drawable.setStroke(Util.toDip((float) strokeWidth), strokeColor, Util.toDip((float) dashWidth), Util.toDip((float) dashWidth));
        }
        return drawable;
    }
}
