/*
 * Hashes text with MD5 into lowercase hex, and form-encodes text for URLs. Both treat the text as
 * UTF-8 and map null to an empty string.
 */
package com.zenbefen.android.util.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests and URL encoding of text.
 */
public class EncodeUtils {

    /**
     * The MD5 of the UTF-8 text as 32 lowercase hex digits; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255 so %02x prints exactly two digits;
                // byte -1 becomes ff, not ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * The text form-encoded as UTF-8 for a URL parameter; "" for null.
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding turns a space into + and other reserved characters into %XX of their
            // UTF-8 bytes, so "a b&c" becomes "a+b%26c"; if the charset is refused, the text comes
            // back unencoded.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
