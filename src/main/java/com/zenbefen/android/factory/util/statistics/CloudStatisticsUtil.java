/*
 * Sends cloud statistics events for contents and live streams. Each method builds a parameter map
 * through NewsReportDataUtil and hands it to HGLNewsReport under the PLAT_CLOUD tag. Plain content
 * actions use getContentDataParams, while duration and live actions use getLiveContentParams. A
 * live stream is reported online repeatedly by a scheduled executor and offline once through
 * sendLiveOnDisContent.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Reports a content's events to the cloud statistics platform (StatisticsCloudAccess), with the
 * parameters that NewsReportDataUtil builds from the bean.
 */
public class CloudStatisticsUtil {

    /** The platform tag of StatisticsCloudAccess. */
    public static final String PLAT_CLOUD = "mxu_cloud_statistics";

    /** How often a watched live stream reports that it is still watched, in seconds. */
    public static final long ONLINE_PERIOD = 60;

    /**
     * An action (click, comment ...) on a content.
     */
    public static void sendContent(Context context, CloudStatisticsShareBean bean, String opType) {
        HGLNewsReport.sendNewsReportByPlat(PLAT_CLOUD, NewsReportDataUtil.getContentDataParams(context, bean, opType));
    }

    /**
     * An action with a duration (the bean's data_num, in seconds), such as the time a video played.
     */
    public static void sendDuraContent(Context context, CloudStatisticsShareBean bean, String opType) {
        // Uses the live parameter builder, the same as sendLiveContent; the two differ only in
        // name.
        HGLNewsReport.sendNewsReportByPlat(PLAT_CLOUD, NewsReportDataUtil.getLiveContentParams(context, bean, opType));
    }

    /**
     * An action on a live stream (click, duration ...).
     */
    public static void sendLiveContent(Context context, CloudStatisticsShareBean bean, String opType) {
        HGLNewsReport.sendNewsReportByPlat(PLAT_CLOUD, NewsReportDataUtil.getLiveContentParams(context, bean, opType));
    }

    /**
     * The end of watching a live stream (offline).
     */
    public static void sendLiveOnDisContent(Context context, CloudStatisticsShareBean bean) {
        // String.valueOf(CloudEvent.offline) gives "offline" as the op type.
        sendLiveContent(context, bean, String.valueOf(CloudEvent.offline));
    }

    /**
     * Reports online for the live stream now and then every ONLINE_PERIOD seconds, until the
     * caller shuts the returned executor down.
     */
    public static ScheduledExecutorService sendLiveOnlineContent(final Context context, final CloudStatisticsShareBean bean) {
        // Each call creates its own single-thread executor, so every live session owns one and
        // must shut it down, or the reports and the thread carry on.
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0 the first online report goes out at once, and with
        // ONLINE_PERIOD at 60 the next ones follow at 60 s, 120 s and so on. If one run throws,
        // the later runs are cancelled.
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendLiveContent(context, bean, String.valueOf(CloudEvent.online));
            }
        }, 0, ONLINE_PERIOD, TimeUnit.SECONDS);
        return service;
    }
}
