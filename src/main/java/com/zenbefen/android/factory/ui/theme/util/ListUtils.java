/*
 * Both methods treat null as an empty collection, so a null list is empty and has size 0.
 */
package com.zenbefen.android.factory.ui.theme.util;

import java.util.Collection;

/**
 * Null-safe list checks.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }
}
