/*
 * Converts Chinese text to pinyin by delegating to the shared CharacterParser instance.
 */
package com.zenbefen.android.util;

import com.zenbefen.android.factory.util.CharacterParser;

/**
 * Pinyin of Chinese names, for sorting and searching city lists.
 */
public class PinyinUtils {

    /**
     * The pinyin of the text, e.g. "北京" gives "beijing"; other characters stay as they are, and
     * null gives "".
     */
    public static String ccs2Pinyin(String chs) {
        // All of the conversion is done by CharacterParser; this method adds no checks of its own.
        return CharacterParser.getInstance().getSelling(chs);
    }
}
