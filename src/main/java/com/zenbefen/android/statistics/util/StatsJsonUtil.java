/*
 * Reads config values out of org.json objects and turns a parameter map into JSON text. The
 * conversion is recursive: toJson walks the map entries, and toValue makes nested maps into
 * objects and collections into arrays. Any other value is handed to JSONObject.put unchanged.
 */
package com.zenbefen.android.statistics.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON helpers of the statistics: reading config values and writing an event's parameters.
 */
public class StatsJsonUtil {

    /**
     * The string value of key in json; "" when json is null or the key is missing or null.
     */
    public static String parseJsonBykey(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        // optString gives the text of any value, e.g. the number 5 gives "5".
        return json.optString(key, "");
    }

    /**
     * The object under key in json, or null.
     */
    public static JSONObject getObjByKey(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        // Also null when the key exists but its value is not an object.
        return json.optJSONObject(key);
    }

    /**
     * The parameters as a JSON object text; nested maps and lists become objects and arrays,
     * null values are left out. "{}" for a null map.
     */
    public static String map2json(HashMap<String, Object> map) {
        return toJson(map).toString();
    }

    private static JSONObject toJson(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Null keys or values are skipped, so a null in a map never appears as a JSON null.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            try {
                json.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    private static Object toValue(Object value) {
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                // Inside lists a null is kept as JSONObject.NULL so the positions stay aligned,
                // unlike null values in maps.
                array.put(item == null ? JSONObject.NULL : toValue(item));
            }
            return array;
        }
        return value;
    }
}
