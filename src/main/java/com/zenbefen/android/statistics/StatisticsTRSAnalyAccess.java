/*
 * Adapts the shared statistics interface to an analytics library that is reached only by
 * reflection on a class name, so the app still runs when that library is absent. init reads an app
 * key and id from a JSON string in the bundle. It reports success only if both values are present
 * and the library's init call does not throw. onPageStart and onPageEnd bracket a page, and while
 * a page is open each event sent through onEvent carries the current page name. Events and page
 * ends share getCommonParams, which maps the caller's content fields onto the library's se_ keys.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsTRSAnalyAccess extends StatisticsAccess {
    private String apiUrl;
    private String appKey;
    private String appId;

    /**
     * Set by onPageStart and cleared by onPageEnd; curPageName keeps its last value after the page
     * ends, so onEvent checks this flag before using it.
     */
    private boolean isPageIn = false;
    private String curPageName;
    @Override
    protected boolean init(Context context, Bundle bundle) {
        super.init(context, bundle);

        if (bundle != null) {
            // Expected to hold a JSON object whose CompTRSAnalytics member carries android_appkey
            // and android_MPID; a malformed string is only printed and leaves the keys null, so
            // init then fails below.
            String thirdparty = bundle.getString("thirdpartyParams");

            if (!TextUtils.isEmpty(thirdparty)) {
                try {
                    JSONObject objCmps = new JSONObject(thirdparty);
                    JSONObject obj = StatsJsonUtil.getObjByKey(objCmps, "CompTRSAnalytics");
                    if (obj != null) {
                        // The endpoint is fixed here; only the key and id come from the bundle.
                        apiUrl = "https://ta.example/c";
                        appKey = StatsJsonUtil.parseJsonBykey(obj, "android_appkey");
                        appId = StatsJsonUtil.parseJsonBykey(obj, "android_MPID");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both values are required; with either one empty the library is never initialised and
        // every onEvent returns early.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)){
            isInit = false;
        }else{
            isInit = initTRS(context, TextUtils.isEmpty(apiUrl) ? "https://ta.example/c" : apiUrl, appKey, appId);
        }

        Log.i(platTag, "init:"+isInit);
        return isInit;
    }

    @Override
    public void onAppStart(HashMap<String, Object> map) {
    }

    @Override
    public void onEvent(HashMap<String, Object> map) {
        Log.i(platTag, "onEvent");
        if (!isInit) {
            return;
        }
        // map must be non-null and event_code must be a String or null; events without a code are
        // dropped.
        String event_code = (String) map.get("event_code");
        if (TextUtils.isEmpty(event_code)) {
            return;
        }

        Map<String,Object> trsMap = getCommonParams(map);

        if(isPageIn && !TextUtils.isEmpty(curPageName)){
            trsMap.put("se_pageType", curPageName);
        }

        // Extra data is merged last, so an extra entry with the same key as a common param, such
        // as se_objectID, replaces it.
        if (extraDatas != null && extraDatas.size() > 0) {
            trsMap.putAll(extraDatas);
        }
        trackEvent(event_code, trsMap);
    }

    @Override
    public void onModuleReset() {
    }

    private boolean initTRS(Context context, String apiUrl, String appKey, String appId){
        boolean isTRSInit;
        try {
            // Loading the class first turns an absent library into a caught
            // ClassNotFoundException, so init returns false.
            Class.forName("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil");
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil", "init", new Class[]{Context.class, String.class, String.class, String.class}, new Object[]{context, apiUrl, appKey, appId});
            isTRSInit = true;
        } catch (Exception e) {
            isTRSInit = false;
            Log.e("StatisticsTRSAnaly", e.getMessage());
        }
        return isTRSInit;
    }

    /**
     * Unlike onEvent, this does not check isInit; the page name is stored and forwarded even when
     * init failed.
     */
    @Override
    public void onPageStart(String pageName){
        isPageIn = true;
        curPageName = pageName;
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil", "onPageStart", new Class[]{String.class}, new Object[]{pageName});
        Log.i(platTag, "onPageStart："+pageName);
    }
    @Override
    public void onPageEnd(String pageName, Map<String,Object> map){
        isPageIn = false;
        Map<String,Object> trsMap = getCommonParams(map);
        // se_objectType is passed through as given, without the String-only conversion applied to
        // the common fields.
        if(map != null && map.containsKey("se_objectType"))
            trsMap.put("se_objectType", map.get("se_objectType"));

        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil", "onPageEnd", new Class[]{String.class, Map.class}, new Object[]{pageName, trsMap});
        Log.i(platTag, "onPageEnd："+pageName);
    }

    private void trackEvent(String action, Map<String,Object> params){
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil", "onEvent", new Class[]{String.class, Map.class}, new Object[]{action, params});
        Log.i(platTag, "trackEvent："+ action + (params!=null? "--params:"+params.toString(): ""));
    }

    /**
     * Returns a new map on each call; a null or empty input gives an empty map, otherwise all six
     * se_ keys are present, with "" for missing values.
     */
    private Map<String,Object> getCommonParams(Map<String,Object> map){
        Map<String,Object> trsMap = new HashMap<>();
        if(map != null && map.size() > 0){
            String trsId;
            // Only a String id is kept, so an Integer 123 here becomes "" just like a missing id.
            if(map.get("trs_third_id")!=null && map.get("trs_third_id") instanceof String){
                trsId = (String) map.get("trs_third_id");
            }else{
                trsId = "";
            }
            // an id of "0" counts as no id
            trsMap.put("se_objectID", (TextUtils.isEmpty(trsId) || TextUtils.equals(trsId,"0")) ? "" : trsId);
            trsMap.put("se_selfObjectID", convertToString(map.get("data_content_id")));
            trsMap.put("se_objectShortName", convertToString(map.get("data_title")));
            trsMap.put("se_classID", convertToString(map.get("data_column_id")));
            trsMap.put("se_classShortName", convertToString(map.get("data_column_name")));
            trsMap.put("se_ilurl", convertToString(map.get("share_url")));
        }
        return trsMap;
    }

    /**
     * Non-String values give "" rather than their toString, so an Integer data_content_id of 42 is
     * sent as "".
     */
    private String convertToString(Object object){
        if(object==null)
            return "";
        if(object instanceof String)
            return (String)object;
        return "";
    }

    @Override
    public String getPlatTag() {
        return "TRS_statistics";
    }
}
