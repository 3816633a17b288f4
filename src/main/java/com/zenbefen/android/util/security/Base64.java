/*
 * Encodes bytes as standard Base64 through android.util.Base64; NO_WRAP keeps newlines out of the
 * output.
 */
package com.zenbefen.android.util.security;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
