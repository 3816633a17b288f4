/*
 * Sends content engagement counts to an HTTP statistics endpoint. init reads a customer id and a
 * JSON string of third-party settings from the extras, and succeeds only when both an app id and
 * an app key were found. After that, onEvent keeps only click, share, comment, like and duration
 * events for the news, vod and tuji modules. For each kept event it builds a body from the content
 * fields via getCommonParams, adds the event counter, and posts the body with signed headers from
 * getRequestHeader.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.statistics.util.RequestUtil;
import com.zenbefen.android.statistics.util.StatsJsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接入中台统计
 * */
public class StatisticsMiddlePlatformAccess extends StatisticsAccess {

    /**
     * Sent as X-COMPANY-ID only when non-empty.
     */
    private String customer_id = "";

    /**
     * These three values come from the zttjApiKey object inside thirdpartyParams; appId and appKey
     * also feed every request signature.
     */
    private String apiUrl;
    private String appId;
    private String appKey;

    @Override
    public boolean init(Context context, Bundle extra) {
        super.init(context, extra);
        if(extra != null) {
            // Bundle.getString returns null for a missing key; getRequestHeader checks the value
            // with isEmpty before use.
            customer_id = extra.getString("customerId");
            String thirdpartyParams = extra.getString("thirdpartyParams");
            if (!TextUtils.isEmpty(thirdpartyParams)) {
                try {
                    JSONObject resultObj = new JSONObject(thirdpartyParams);
                    JSONObject platformObj = StatsJsonUtil.getObjByKey(resultObj, "zttjApiKey");
                    if (platformObj != null) {
                        apiUrl = StatsJsonUtil.parseJsonBykey(platformObj, "app_url");
                        appKey = StatsJsonUtil.parseJsonBykey(platformObj, "app_key");
                        appId = StatsJsonUtil.parseJsonBykey(platformObj, "app_id");

                    }
                } catch (JSONException e) {
                    // A thirdpartyParams string that is not valid JSON fails at the JSONObject
                    // constructor, before any field is assigned, so init ends uninitialized.
                    e.printStackTrace();
                }
            }
        }
        // apiUrl is optional and falls back to the built-in default only when the id and key are
        // both present.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            isInit = false;
        } else {
            apiUrl = TextUtils.isEmpty(apiUrl) ? "http://api.stats.example/statistics/entity/content" : apiUrl;
            isInit = true;
        }

        Log.i(platTag, "init:" + isInit);
        return isInit;
    }

    @Override
    public void onAppStart(HashMap<String, Object> map){
    }

    @Override
    public void onModuleReset() {
    }

    @Override
    public void onEvent(HashMap<String, Object> params) {
        if (!isInit) {
            return;
        }
        // A non-String op_type throws ClassCastException; a null or empty one is rejected by
        // shouldStatistic on the next line, which keeps opType.equals below from failing.
        String opType = (String) params.get("op_type");
        if (!shouldStatistic(opType)) return;
        String module_id = NewsReportUtil.toString(params.get("module_id"));
        // Other modules are dropped, so getCommonParams sees one of these three ids and sets
        // content_type_id.
        if(!(TextUtils.equals("news", module_id)||TextUtils.equals("vod",module_id)||TextUtils.equals("tuji",module_id))) return;
        //1.公共参数
        HashMap<String, Object> headerAttr = getCommonParams(params);
        Log.i(platTag, "onEvent - op = " + opType);
        //2.事件参数
        if(opType.equals(StatsEventType.duration.toString())){//播放时长
            headerAttr.put("duration", NewsReportUtil.toInt(params.get("data_num")));
        }else{
            headerAttr.put(opType, 1);
        }
        //3.post
        RequestUtil.postRequest(mContext, apiUrl, getRequestHeader((String) params.get("device_token")), null, null, headerAttr);
    }

    /**
     * Accepts only the five op types that onEvent can turn into a counter or a duration.
     */
    private boolean shouldStatistic(String opType) {
        if (TextUtils.isEmpty(opType)) {
            return false;
        }
        return opType.equals(StatsEventType.click.toString())
                || opType.equals(StatsEventType.share.toString())
                || opType.equals(StatsEventType.comment.toString())
                || opType.equals(StatsEventType.like.toString())
                ||opType.equals(StatsEventType.duration.toString());
    }

    //请求头：appId、6位随机数、版本号、签名及设备token
    private Map<String, String> getRequestHeader(String deviceToken) {
        Map<String, String> headers = new HashMap<>();
        // The same random string and version go into both the headers and the signature, so they
        // must stay in sync if either changes.
        String randomStr = NewsReportUtil.getRandomData(6);
        String version = NewsReportUtil.getVersionName(mContext);
        headers.put("X-CLIENT-ID", appId);
        headers.put("X-API-SOURCE", "android");
        headers.put("X-API-TIMESTAMP", randomStr);
        headers.put("X-API-VERSION", version);
        headers.put("X-API-SIGNATURE", NewsReportUtil.signature(appId, appKey, randomStr, version));
        headers.put("X-DEVICE-ID", TextUtils.isEmpty(deviceToken) ? "" : deviceToken);
        if (!TextUtils.isEmpty(customer_id)) headers.put("X-COMPANY-ID", customer_id);
        return headers;
    }

    /**
     * Returns an empty map for null or empty params. Otherwise only site_id and publish_time are
     * always present, and the other fields are added only when they have a value.
     */
    private HashMap<String, Object> getCommonParams(Map<String, Object> params) {
        HashMap<String, Object> commonParams = new HashMap<>();
        if (params != null && params.size() > 0) {
            String module_id = NewsReportUtil.toString(params.get("module_id"));
            int content_id = NewsReportUtil.toInt(params.get("data_content_id"));
            int origin_id = NewsReportUtil.toInt(params.get("origin_id"));
            // A positive origin_id wins: origin_id 12 with data_content_id 5 gives 12, while
            // origin_id 0 with data_content_id -3 gives 0, and content_id is then omitted.
            if(origin_id > 0) {
                content_id = origin_id;
            } else if(content_id <= 0) {
                content_id = 0;
            }
            if(content_id > 0) {
                commonParams.put("content_id",content_id);
            }
            // The numeric ids are news 1, tuji 2 and vod 3, each paired with a Chinese display
            // name.
            if(TextUtils.equals("news", module_id)) {
                commonParams.put("content_type_id", 1);
                commonParams.put("content_type", "文稿");
            }else if(TextUtils.equals("vod",module_id)){
                commonParams.put("content_type_id", 3);
                commonParams.put("content_type", "视频");
            }else if(TextUtils.equals("tuji",module_id)){
                commonParams.put("content_type_id", 2);
                commonParams.put("content_type", "图集");
            }

            String content_title = NewsReportUtil.toString(params.get("data_title"));
            if(!TextUtils.isEmpty(content_title)) {
                commonParams.put("content_title", content_title);
            }

            int duration = NewsReportUtil.toInt(params.get("data_num"));

            // duration is added here only when positive; onEvent may add or overwrite it
            // afterwards.
            if(duration > 0)
                commonParams.put("duration", duration);
            commonParams.put("site_id", NewsReportUtil.toInt(params.get("site_id")));
            String author = NewsReportUtil.toString(params.get("info_author"));
            if(!TextUtils.isEmpty(author)) {
                commonParams.put("author", author);
            }
            String editor = NewsReportUtil.toString(params.get("info_editor"));
            if(!TextUtils.isEmpty(editor)) {
                commonParams.put("editor", editor);
            }

            String publishTime = NewsReportUtil.toString(params.get("data_publish_time"));
            String resultTime = "";
            try {
                 // data_publish_time is in seconds, so it is scaled to milliseconds; for example
                 // "60" becomes 60000 ms and prints as one minute past the epoch in the device's
                 // default time zone. A value that does not parse leaves publish_time as an empty
                 // string.
                 long timeStamp = Long.parseLong(publishTime) * 1000;
                 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                 resultTime = format.format(new Date(timeStamp));
            } catch (NumberFormatException e) {
            }
            commonParams.put("publish_time", resultTime);
        }
        return commonParams;
    }

    @Override
    public String getPlatTag() {
        return "ZTTJ_statistics";
    }
}
