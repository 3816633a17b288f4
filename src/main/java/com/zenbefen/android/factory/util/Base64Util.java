/*
 * Wraps android.util.Base64: encoding writes one unbroken line, and decoding uses the default
 * flags.
 */
package com.zenbefen.android.factory.util;

import android.util.Base64;

/**
 * Standard Base64 (with padding, no line breaks) for AESUtils.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The bytes of the Base64 text; line breaks in it are ignored.
     */
    public static byte[] decode(String text) {
        // Malformed input makes android.util.Base64 throw IllegalArgumentException, which reaches
        // the caller.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
