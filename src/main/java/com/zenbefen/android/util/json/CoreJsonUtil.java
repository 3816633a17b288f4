/*
 * Hands the lookup of an int under a key straight to JsonUtil.parseIntJsonBykey, adding no checks
 * or defaults of its own.
 */
package com.zenbefen.android.util.json;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * Reading numbers out of the server's JSON objects.
 */
public class CoreJsonUtil {

    /**
     * The value of key as a whole number (a numeric text counts too); 0 when missing or not a
     * number.
     */
    public static int parseIntJsonBykey(JSONObject json, String key) {
        return JsonUtil.parseIntJsonBykey(json, key);
    }
}
