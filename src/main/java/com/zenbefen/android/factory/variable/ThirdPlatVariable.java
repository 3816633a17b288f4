/*
 * Reads the "thirdparty" entry of a configuration map as JSON and copies values from its CompGeYan
 * and CompTRSAnalytics sections into static fields. initVariable must run before those fields are
 * read. Until it does, and whenever a section is absent, the fields keep their previous values,
 * which start as null.
 */
package com.zenbefen.android.factory.variable;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatVariable {
    public static String THIRD_PARTY_CONFIG;
    public static String GEYAN_APPID;
    public static String GEYAN_APPKEY;
    public static String GEYAN_MASTER_SECRET;
    public static String GEYAN_GYUID;
    public static String TRS_APPID;
    public static String TRS_APPKEY;

    public static void initVariable(Map<String, String> configMap) {
        if (configMap == null) return;
        String json_key = "thirdparty/";
        if (TextUtils.isEmpty(json_key)) return;
        // json_key has 11 characters, so substring(0, 10) drops the slash and the map is queried
        // with "thirdparty".
        THIRD_PARTY_CONFIG = configMap.get(json_key.substring(0, 10));

        // A missing or empty entry returns early and leaves every field unchanged.
        if (TextUtils.isEmpty(THIRD_PARTY_CONFIG)) return;
        // A parse error in the first section jumps to the catch block, which also skips the second
        // section.
        try {
            JSONObject obj = new JSONObject(THIRD_PARTY_CONFIG);
            JSONObject geyan_json = getObjByKey(obj, "CompGeYan");
            initGeYanVariable(geyan_json);
            JSONObject trsanalytics_json = getObjByKey(obj, "CompTRSAnalytics");
            initTRSVariable(trsanalytics_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the section as text and parses it again as an object, so the section can be stored as
     * a JSON string; an absent or blank value yields null, which each init method treats as
     * nothing to load.
     */
    private static JSONObject getObjByKey(JSONObject obj, String key) throws JSONException {
        JSONObject jsonObject = null;
        String value = obj.optString(key).trim();
        if (!Util.isEmpty(value)) {
            jsonObject = new JSONObject(value);
        }
        return jsonObject;
    }


    private static void initGeYanVariable(JSONObject geyan_obj) {
        if (geyan_obj == null) return;
        GEYAN_APPID = JsonUtil.parseJsonBykey(geyan_obj, "geYan_appId");
        GEYAN_APPKEY = JsonUtil.parseJsonBykey(geyan_obj, "geYan_appKey");
        GEYAN_MASTER_SECRET = JsonUtil.parseJsonBykey(geyan_obj, "geYan_masterSecret");
    }


    private static void initTRSVariable(JSONObject trs_obj) {
        if (trs_obj == null) return;
        TRS_APPKEY = JsonUtil.parseJsonBykey(trs_obj, "android_appkey");
        TRS_APPID = JsonUtil.parseJsonBykey(trs_obj, "android_MPID");

    }
}
