/*
 * Thin wrapper: reading a key of a server answer is handed to JsonUtil.parseJsonBykey and nothing
 * else is done.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * Reading the sign-in and member answers of the server.
 */
public class LoginJsonUtil {

    /**
     * The value of key as text; "" when the object is null or the key is missing or null.
     */
    public static String parseJsonBykey(JSONObject json, String key) {
        return JsonUtil.parseJsonBykey(json, key);
    }
}
