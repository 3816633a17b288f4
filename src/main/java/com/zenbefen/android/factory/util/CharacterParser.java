/*
 * A lazily created single instance holds one ICU transliterator and converts text one char at a
 * time, sending only Han characters through it.
 */
package com.zenbefen.android.factory.util;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese text, for sorting and searching city names by their spelling.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        try {
            // Han-Latin gives accented pinyin, Latin-ASCII strips the tone marks and Lower
            // lowercases the result; if the transform cannot be created the field stays null and
            // Chinese text passes through unchanged.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        } catch (Exception e) {
            transliterator = null;
        }
    }

    /**
     * The text with each Chinese character replaced by its pinyin, in lower case and without
     * tones or spaces, e.g. "北京" gives "beijing"; other characters stay as they are.
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // Each character is converted alone, so a character with several readings always gets
            // the same one; surrogate halves are not HAN, so characters outside the Basic
            // Multilingual Plane stay as they are.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN && transliterator != null) {
                sb.append(transliterator.transliterate(String.valueOf(c)).replace(" ", ""));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
