/*
 * Builds random strings by drawing each character independently from 62 letters and digits, using
 * one SecureRandom shared by all calls.
 */
package com.zenbefen.android.util.security;

import java.security.SecureRandom;

/**
 * Random values for request signing.
 */
public class SecurityUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random string of the given length of letters and digits.
     */
    public static String getRandomData(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each draw is uniform over the 62 characters; a length of 0 returns an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
