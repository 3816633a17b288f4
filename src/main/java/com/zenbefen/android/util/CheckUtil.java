/*
 * Checks phone numbers against two patterns after trimming them; null always fails.
 */
package com.zenbefen.android.util;

import java.util.regex.Pattern;

/**
 * Phone number checks for the forms that ask for a mobile number.
 */
public class CheckUtil {

    /** Mainland mobile number: 11 digits, 1 then 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Any 11 digit number starting with 1. */
    private static final Pattern TEL = Pattern.compile("^1\\d{10}$");

    public static boolean checkPHONE(String phone) {
        // Only outer spaces are trimmed, so " 13812345678 " passes but "138 1234 5678" fails.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean checkTEL(String tel) {
        // Looser than checkPHONE: 12345678901 passes here but fails there.
        return tel != null && TEL.matcher(tel.trim()).matches();
    }
}
