/*
 * Static helpers that build the card list's row backgrounds. cornerDrawable makes a rectangle in
 * one colour with chosen corners rounded, solidDrawable calls it with all four corners, and
 * stateDrawable pairs a normal and a pressed drawable. The radius is read from
 * LayoutDimens.cornerRadius on every call.
 */
package com.unionpay.mobile.android.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.unionpay.mobile.android.global.LayoutDimens;

/**
 * Row backgrounds of the card list: rounded shapes in the normal and pressed colours, and the
 * state list that switches between them.
 */
public final class DrawableUtils {

    /** Corner flags of cornerDrawable; 3 rounds the top corners, 12 the bottom ones. */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_RIGHT = 4;
    public static final int CORNER_BOTTOM_LEFT = 8;

    /** The colours that CardListView passes to cornerDrawable. */
    public static final int COLOR_NORMAL = -787971;
    public static final int COLOR_PRESSED = -12607521;

    private DrawableUtils() {
    }

    /**
     * A shape in the given colour, with the corners that the flags name rounded by
     * LayoutDimens.cornerRadius and the others square.
     */
    public static Drawable cornerDrawable(int color, int corners) {
        float r = LayoutDimens.cornerRadius;
        // Each flag is tested on its own bit, so flags combine with OR: 5 (top left and bottom
        // right) rounds only those two corners, and 0 gives a square rectangle.
        float tl = (corners & CORNER_TOP_LEFT) != 0 ? r : 0;
        float tr = (corners & CORNER_TOP_RIGHT) != 0 ? r : 0;
        float br = (corners & CORNER_BOTTOM_RIGHT) != 0 ? r : 0;
        float bl = (corners & CORNER_BOTTOM_LEFT) != 0 ? r : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // setCornerRadii takes x and y radii in pairs, in the order top left, top right, bottom
        // right, bottom left; that is why each value appears twice.
        drawable.setCornerRadii(new float[] {tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }

    /**
     * A shape with all four corners rounded: in the normal colour when normal is true, in the
     * pressed colour otherwise.
     */
    public static Drawable solidDrawable(boolean normal) {
        return cornerDrawable(normal ? COLOR_NORMAL : COLOR_PRESSED,
                CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT | CORNER_BOTTOM_LEFT);
    }

    /**
     * Shows pressed while the view is pressed, normal otherwise.
     */
    public static Drawable stateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added first: a StateListDrawable uses the first entry that
        // matches, and the empty state set below matches every state.
        drawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[] {}, normal);
        return drawable;
    }
}
