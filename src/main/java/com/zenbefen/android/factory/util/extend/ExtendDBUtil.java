/*
 * Saves an item's JSON through ExtendDBManager, matching the record by a parameter JSON built from
 * the id, and passes null for the last two arguments.
 */
package com.zenbefen.android.factory.util.extend;

/**
 * Keeps an item's state (read, liked ...) in the cloud store's extended attributes, keyed by the
 * item's id.
 */
public class ExtendDBUtil {

    /** Stores extjson (the item as JSON) for the item with this id, creating it when missing. */
    public static void update(String extjson, String id) {
        new ExtendDBManager().update(extjson, ExtendDBManager.getParamJson("id", id), null, null);
    }
}
