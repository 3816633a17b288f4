/*
 * Tests whether a text has any content that isn't blank.
 */
package com.zenbefen.android.util;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null, the empty string and text that is only white space.
     */
    public static boolean isEmpty(String str) {
        // trim removes only characters up to U+0020, so a text made only of the full-width space
        // U+3000 counts as not empty.
        return str == null || str.trim().length() == 0;
    }
}
