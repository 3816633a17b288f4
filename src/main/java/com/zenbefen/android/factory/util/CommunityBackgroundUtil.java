/*
 * Builds GradientDrawable backgrounds for community views from a fill color, an optional border
 * and corner radii.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CommunityBackgroundUtil {

    /**
     * @param fillColor            填充色
     * @param borderColor          边框色
     * @param borderWidth          边框宽度
     * @param cornerRadiusTopLeft  左上圆角
     * @param cornerRadiusBtLeft   左下圆角
     * @param cornerRadiusTopRight 右上圆角
     * @param cornerRadiusBtRight  右下圆角
     */
    public static Drawable getDrawable(int fillColor, int borderColor, int borderWidth,
                                       int cornerRadiusTopLeft, int cornerRadiusBtLeft,
                                       int cornerRadiusTopRight, int cornerRadiusBtRight) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        // setCornerRadii takes eight values as x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, which differs from the parameter order, so each radius is
        // written twice into its own slot.
        gd.setCornerRadii(new float[]{cornerRadiusTopLeft, cornerRadiusTopLeft,
                cornerRadiusTopRight, cornerRadiusTopRight,
                cornerRadiusBtRight, cornerRadiusBtRight,
                cornerRadiusBtLeft, cornerRadiusBtLeft});
        // Only the border width goes through Util.toDip; the corner radii are used exactly as
        // passed.
        gd.setStroke(Util.toDip(borderWidth), borderColor);
        return gd;
    }

    /**
     * @param fillColor    填充色
     * @param cornerRadius 统一圆角
     */
    public static Drawable getSolidRoundDrawable(int fillColor, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        // All eight x/y entries share one radius, and no stroke is set, so this shape has no
        // border.
        gd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        return gd;
    }
}
