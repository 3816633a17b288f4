/*
 * Posts content interaction events to a statistics HTTP endpoint with signed headers. init
 * requires an app id and key from the Bundle and falls back to a built-in endpoint when no domain
 * is given; without both credentials the platform never initializes. onEvent accepts only a fixed
 * set of operation types, and statistic maps the loosely keyed event map onto the endpoint's field
 * names before RequestUtil posts it with headers from getRequestHeader.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.statistics.util.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class StatisticsEventAccess extends StatisticsAccess {

    private String apiUrl;

    private String appId;

    private String appKey;

    @Override
    public boolean init(Context context, Bundle params) {
        super.init(context, params);
        if (null != params) {
            apiUrl = params.getString("statcollectDomain");
            appId = params.getString("statcollectId");
            appKey = params.getString("statcollectKey");
        }

        // Both credentials are needed because getRequestHeader signs every request with them.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            isInit = false;
        } else {
            apiUrl = TextUtils.isEmpty(apiUrl) ? "https://statcollect.example/log/v1/content/" : apiUrl;
            isInit = true;
        }

        // platTag was already set by super.init, so the log uses this platform's tag.
        Log.i(platTag, "init:" + isInit);
        return isInit;
    }

    /**
     * @param type 事件上报的类型
     * @return 是否为需要上报的类型
     */
    private boolean shouldStatistic(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // Accepts eight StatsEventType names, compared through toString; anything else, such as an
        // empty op_type, is ignored.
        return type.equals(StatsEventType.like_cancel.toString())
               || type.equals(StatsEventType.like.toString())
               || type.equals(StatsEventType.collect.toString())
               || type.equals(StatsEventType.collect_cancel.toString())
               || type.equals(StatsEventType.click.toString())
               || type.equals(StatsEventType.share.toString())
               || type.equals(StatsEventType.comment.toString())
               || type.equals(StatsEventType.show.toString());
    }

    @Override
    public void onEvent(HashMap<String, Object> params) {
        if (!isInit) {
            return;
        }
        if (null == params || params.size() == 0) {
            return;
        }
        String type = NewsReportUtil.toString(params.get("op_type"));
        if (!shouldStatistic(type)) {
            return;
        }
        statistic(params);
    }

    /**
     * 统计
     */
    private void statistic(Map<String, Object> params) {
        // customer_id always carries the configured app id, never a value from the event.
        HashMap<String, Object> statisticData = new HashMap<>();
        statisticData.put("customer_id", appId);
        statisticData.put("ip", NewsReportUtil.toString(params.get("ip")));
        statisticData.put("bundle_id", NewsReportUtil.toString(params.get("data_bundle_id")));
        statisticData.put("module_id", NewsReportUtil.toString(params.get("module_id")));
        String originId = NewsReportUtil.toString(params.get("origin_id"));
        String contentFromId = NewsReportUtil.toString(params.get("data_content_fromid"));
        String contentId = NewsReportUtil.toString(params.get("data_content_id"));
        // An event with no content identifier at all is dropped.
        if (TextUtils.isEmpty(originId) && TextUtils.isEmpty(contentId) && TextUtils.isEmpty(contentFromId)) {
            return;
        }
        // Priority is origin_id, then data_content_fromid, then data_content_id: with only
        // data_content_id set to 123, content_fromid is 123.
        if (!TextUtils.isEmpty(originId)) {
            statisticData.put("content_fromid", originId);
        } else if (!TextUtils.isEmpty(contentFromId)) {
            statisticData.put("content_fromid", contentFromId);
        } else {
            statisticData.put("content_fromid", contentId);
        }
        statisticData.put("column_id", NewsReportUtil.toString(params.get("data_column_id")));
        statisticData.put("column_name", NewsReportUtil.toString(params.get("data_column_name")));
        statisticData.put("member_id", NewsReportUtil.toString(params.get("member_id")));
        String sourceId = NewsReportUtil.toString(params.get("source_id"));
        // source_id is left out when empty or "0".
        if (!TextUtils.isEmpty(sourceId) && !TextUtils.equals(sourceId, "0")) {
            statisticData.put("source_id", sourceId);
        }
        statisticData.put("device_token", NewsReportUtil.toString(params.get("device_token")));
        statisticData.put("title", NewsReportUtil.toString(params.get("data_title")));
        statisticData.put("keywords", NewsReportUtil.toString(params.get("keywords")));
        String opType = NewsReportUtil.toString(params.get("op_type"));
        String eventCode = NewsReportUtil.toString(params.get("event_code"));
        statisticData.put("content_type", opType);
        // A collect cancel, flagged by op_type or by event_code, is sent as content_type collect
        // with operating_state -1, even when op_type names another action.
        if (TextUtils.equals(opType, StatsEventType.collect_cancel.toString())
            || TextUtils.equals(eventCode, "collect_cancel")) {
            statisticData.put("content_type", "collect");
            statisticData.put("operating_state", "-1");
        }

        // A like cancel keeps its own content_type and only adds operating_state -1.
        if (TextUtils.equals(opType, StatsEventType.like_cancel.toString())
            || TextUtils.equals(eventCode, "praise_cancel")) {
            statisticData.put("operating_state", "-1");
        }

        if (TextUtils.equals(opType, StatsEventType.share.toString())) {
            String shareType = NewsReportUtil.toString(params.get("share_type"));
            // A share without share_type is dropped rather than sent.
            if (TextUtils.isEmpty(shareType)) {
                return;
            }
            statisticData.put("share_object", shareType);
        }
        // Any non-empty is_audio value is normalized to "1".
        if (!TextUtils.isEmpty(NewsReportUtil.toString(params.get("is_audio")))) {
            statisticData.put("is_audio", "1");
        }
        RequestUtil.postRequestWithParams(mContext, apiUrl, getRequestHeader(), null, null, statisticData);
    }

    /**
     * 获取请求头
     */
    private Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        // The same six-character random value fills X-API-TIMESTAMP and feeds the signature, so
        // both must come from this single call.
        String random = NewsReportUtil.getRandomData(6);
        String versionName = NewsReportUtil.getVersionName(mContext);
        header.put("X-API-SOURCE", "android");
        header.put("X-API-TIMESTAMP", random);
        header.put("X-API-VERSION", versionName);
        header.put("X-API-SIGNATURE", NewsReportUtil.signature(appId, appKey, random, versionName));
        return header;
    }

    @Override
    public String getPlatTag() {
        return "Event_statistics";
    }

    @Override
    public void onModuleReset() {

    }

    @Override
    public void onAppStart(HashMap<String, Object> params) {

    }
}
