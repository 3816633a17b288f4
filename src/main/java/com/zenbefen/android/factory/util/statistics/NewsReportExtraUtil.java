/*
 * Builds the extra parameter maps attached to statistics events for the YiChun and TRS reporting
 * platforms. The YiChun news and TRS builders first check HGLNewsReport.isPlatInit and return an
 * empty map when their platform is not initialised, so the result can always be passed on. The two
 * YiChun user-info builders fill their maps unconditionally. Each one tags its map with its own
 * paramsType constant. Because HashMap accepts nulls, null arguments are stored as null values
 * rather than skipped.
 */
package com.zenbefen.android.factory.util.statistics;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;

public class NewsReportExtraUtil {

    /**
     * These are the values for the "paramsType" key. The two user-info builders set the last two
     * themselves, while getYiChunNewsExtras takes its value from the caller.
     */
    public static final String TYPE_YICHUN_NEWS_ACTION = "yichun_news_action";

    public static final String TYPE_YICHUN_USER_INFO = "yichun_user_info";

    public static final String TYPE_YICHUN_NEW_VERSION = "yichun_new_version";


    /**
     * 宜春统计的附加参数，仅在该统计平台已初始化时填充
     */
    public static HashMap<String, Object> getYiChunNewsExtras(String organizationId, String paramsType, String userAction, String actionArgs) {
        HashMap<String, Object> extras = new HashMap<>();
        if (HGLNewsReport.isPlatInit("YiChun_statistics")) {
            extras.put("orgnizationId", organizationId);
            extras.put("paramsType", paramsType);
            extras.put("userAction", userAction);
            extras.put("actionArgs", actionArgs);
            // Device token and screen info are read from the application context, so no Activity
            // is needed to build the map.
            extras.put("clientId", Util.getDeviceToken(ContextUtils.getApplicationContext()));
            // The user id is read from the global Variable.SETTING_USER_ID at call time, not taken
            // as an argument.
            extras.put("userId", Variable.SETTING_USER_ID);
            extras.put("clientType", "app");
            extras.put("userAgent", Variable.webviewDefaultAgent);
            extras.put("screen", Util.getScreenInfo(ContextUtils.getApplicationContext()));
        }
        return extras;
    }

    public static HashMap<String, Object> getYiChunUserInfoParams(String org_id, String user_id,
                                                                  String client_id, String gender, String birthday, String reg_ip,
                                                                  String last_ip, String user_mobile, String systemId, String phoneType,
                                                                  String address, String lastDate, String city, String county) {
        // The capacity of 8 is only an initial size; the map resizes to hold its 16 entries.
        HashMap<String, Object> extra = new HashMap<>(8);
        // op_type is always the click event type as a string, whatever the caller's action is.
        extra.put("op_type", String.valueOf(StatsEventType.click));
        extra.put("orgnizationId", org_id);
        extra.put("userId", user_id);
        extra.put("clientId", client_id);
        extra.put("gender", gender);
        extra.put("birthday", birthday);
        extra.put("regip", reg_ip);
        extra.put("lastip", last_ip);
        extra.put("mobile", user_mobile);
        extra.put("systemId", systemId);
        extra.put("phoneType", phoneType);
        extra.put("address", address);
        extra.put("lastDate", lastDate);
        extra.put("city", city);
        extra.put("county", county);
        extra.put("paramsType", TYPE_YICHUN_USER_INFO);
        return extra;
    }

    /**
     *新的摸底参数
     */
    public static HashMap<String, Object> getNewYiChunUserInfoParams(String action, String date,
                                                                     String user_id,String device_id, String app_version, String pageAction, String path,
                                                                     String searchTerm, String type, String hit, String content) {
        // This map ends with 14 entries, again more than the initial capacity. "system" is fixed
        // to "android" and "paramsType" to TYPE_YICHUN_NEW_VERSION.
        HashMap<String, Object> extra = new HashMap<>(8);
        extra.put("op_type", String.valueOf(StatsEventType.click));
        extra.put("action", action);
        extra.put("date", date);
        extra.put("userId", user_id);
        extra.put("deviceId", device_id);
        extra.put("appVersion", app_version);
        extra.put("system", "android");
        extra.put("pageAction", pageAction);
        extra.put("path", path);
        extra.put("searchTerm", searchTerm);
        extra.put("type", type);
        extra.put("hit", hit);
        extra.put("content", content);
        extra.put("paramsType", TYPE_YICHUN_NEW_VERSION);
        return extra;
    }

    /**
     * TRS 统计的附加埋点参数
     **/
    public static HashMap<String, Object> getTRSExtraParams(String pageType, String name, String action, String objectType) {

        HashMap<String, Object> extras = new HashMap<>();
        if (HGLNewsReport.isPlatInit("TRS_statistics")) {
            // se_pageType is left out for a null or empty pageType. The name, action and
            // objectType values are stored even when they are null.
            if (!TextUtils.isEmpty(pageType)) {
                extras.put("se_pageType", pageType);
            }
            extras.put("se_name", name);
            extras.put("se_action", action);
            extras.put("se_objectType", objectType);
        }
        return extras;
    }
}
