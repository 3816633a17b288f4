/*
 * Sends news events through a connection object obtained by reflection from a factory class's
 * static getInstance(Context, String), passing the Bundle's cloudUrl. init connects through that
 * object and counts as initialized only if the connect call succeeds. onEvent filters and trims
 * the event map, serializes it to JSON and hands it to the object's sendEvent method, while a
 * module reset calls its disconnect method.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StatisticsCloudAccess extends StatisticsAccess {

    private String cloudUrl;

    @Override
    public boolean init(Context context, Bundle params) {
        super.init(context, params);
        if (null != params) {
            cloudUrl = params.getString("cloudUrl");
        }
        // Any failure in lookup or connect yields false, so initStatistics leaves this platform
        // unregistered.
        return isInit = connect(mContext);
    }

    @Override
    public void onEvent(HashMap<String, Object> params) {
        if (!isInit) {
            return;
        }
        Object opTypeObj = params.get("op_type");
        // Events need a non-empty String op_type and some content_type; anything else is dropped
        // without a log.
        String opType = opTypeObj instanceof String ? (String) opTypeObj : "";
        if (TextUtils.isEmpty(opType)) {
            return;
        }
        if (params.get("content_type") == null) {
            return;
        }
        // Works on a copy so the removals below leave the caller's map, which other platforms also
        // receive, untouched.
        HashMap<String, Object> report = new HashMap<>();
        report.putAll(params);
        report.remove("event_code");
        report.remove("event_type");
        report.remove("user_id");
        report.remove("data_tab_name");
        report.remove("trs_third_id");
        report.remove("uuid");
        report.remove("version_name");
        sendEvent(mContext, StatsJsonUtil.map2json(report));
    }

    /**
     * 上报事件信息
     *
     * @param context
     * @param data
     */
    private void sendEvent(Context context, final String data) {
        try {
            // The instance is looked up again on every send; if the lookup returned null, the
            // getClass call throws and the catch swallows it, so the event is lost.
            Object statistics = statisticsWebsockt(context);
            Method method = statistics.getClass().getDeclaredMethod("sendEvent", String.class);
            method.invoke(statistics, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object statisticsWebsockt(Context context) {
        Object statistics = null;
        try {
            // Returns null on any reflection failure, which connect treats as not connected.
            statistics = StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.MXUCloudStatisticsUtil", "getInstance",
                                                               new Class[]{Context.class, String.class}, new Object[]{context, cloudUrl});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statistics;
    }

    /**
     * MXU 新闻上报，连接 socket
     */
    private boolean connect(Context context) {
        try {
            Object statistics = statisticsWebsockt(context);
            if (null != statistics) {
                Method method = statistics.getClass().getDeclaredMethod("connect");
                method.invoke(statistics);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * MXU 新闻上报，断开 socket
     */
    private void disConnect(Context context) {
        try {
            Object statistics = statisticsWebsockt(context);
            Method method = statistics.getClass().getDeclaredMethod("disconnect");
            method.invoke(statistics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModuleReset() {
        disConnect(mContext);
    }

    @Override
    public String getPlatTag() {
        return "mxu_cloud_statistics";
    }

    @Override
    public void onAppStart(HashMap<String, Object> params) {

    }

}
