/*
 * Turns configuration colour texts into ARGB ints, falling back to a default instead of throwing,
 * and swaps the alpha of an existing colour.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours from configuration texts.
 */
public class ColorUtil {

    /**
     * The colour of "#RRGGBB" or "#AARRGGBB" (the "#" may be left out); black when the text
     * isn't a colour.
     */
    public static int getColor(String color) {
        return getColor(color, Color.BLACK);
    }

    /**
     * As getColor(String), with the colour to use when the text isn't one.
     */
    public static int getColor(String color, int defColor) {
        if (TextUtils.isEmpty(color)) {
            return defColor;
        }
        String text = color.trim();
        if (!text.startsWith("#")) {
            // The text is trimmed and given a "#", so " ff0000 " parses as red, while a colour
            // name such as "red" becomes "#red" and falls to the default.
            text = "#" + text;
        }
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    /**
     * Same as getColor(String).
     */
    public static int HextoColor(String color) {
        return getColor(color);
    }

    /**
     * The colour with its alpha replaced (0 transparent to 255 opaque).
     */
    public static int changeAlpha(int color, int alpha) {
        // For example, opaque red 0xFFFF0000 with alpha 128 gives 0x80FF0000.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
