/*
 * Static hub that fans statistics events out to a registry of StatisticsAccess platforms.
 * initStatistics creates each listed class by reflection through its no-argument constructor,
 * initializes it with the given Bundle and registers only those reporting success;
 * setStatisticsPlat registers a caller-built platform without that check. The send methods hand
 * each event map to all platforms, to those whose platTag matches, or to those not excluded, and
 * page and reset calls go to every registered platform. Extra data from setExtraDatas is handed to
 * every registered platform by the next send that passes its argument checks, then cleared, so it
 * applies to one event.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class HGLNewsReport {

    private static final String TAG = "HGLNewsReport";

    /**
     * Registry of platforms that receive events; filled by initStatistics and setStatisticsPlat
     * and emptied only by onAppStart.
     */
    private static HashSet<StatisticsAccess> statisticsPlat = new HashSet<>();

    /**
     * Fully qualified class names tried by initStatistics; a name that StatsReflectUtil.getClass
     * cannot resolve is skipped.
     */
    private static HashSet<String> statisticsAccess = new HashSet<>();

    static {
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsCloudAccess");
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsModuleAcess");
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsEventAccess");
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsJiceAccess");
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsMiddlePlatformAccess");
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsTrafficAccess");
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsTRSAnalyAccess");
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsYiChunAccess");
        statisticsAccess.add("com.zenbefen.android.statistics.StatisticsSCAccess");
    }

    /**
     * Null until setExtraDatas is called; while it is null or empty, platforms keep whatever extra
     * data they held before.
     */
    private static HashMap<String, Object> extraDatas;

    public static void initStatistics(Context context, Bundle params) {
        Log.i(TAG, "initStatistics");
        if (null == statisticsAccess || statisticsAccess.size() <= 0) {
            return;
        }
        for (String access : statisticsAccess) {
            Class clazz = StatsReflectUtil.getClass(access);
            if (null == clazz) {
                continue;
            }
            try {
                //初始化默认的上报方式
                StatisticsAccess statisticsAccess = (StatisticsAccess) clazz.getDeclaredConstructor().newInstance();
                statisticsAccess.init(context, params);
                // A platform whose init leaves isInit false is dropped and never receives events;
                // a reflection failure is printed and skips only that class.
                if (statisticsAccess.isInitSucc()) {
                    statisticsPlat.add(statisticsAccess);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义统计模块
     *
     * @param statisticsAccess
     */
    public static void setStatisticsPlat(StatisticsAccess statisticsAccess) {
        Log.i(TAG, "setStatisticsPlat");
        if (null != statisticsAccess) {
            statisticsPlat.add(statisticsAccess);
        }
    }

    public static void sendNewsReportWithDict(HashMap<String, Object> params) {
        Log.i(TAG, "sendNewsReportWithDict");
        for (StatisticsAccess statisticsAccess : statisticsPlat) {
            if (null != extraDatas && extraDatas.size() > 0) {
                statisticsAccess.setExtraDatas(extraDatas);
            }
            statisticsAccess.onEvent(params);
        }
        if (null != extraDatas) {
            // Clearing empties the caller's map object itself, which each platform still
            // references, so the extra data serves just this one send.
            extraDatas.clear();
        }
    }

    public static void sendNewsReportByPlat(String plat, HashMap<String, Object> params) {
        sendNewsReportByPlat(params, plat);
    }

    /**
     * 对不同的平台上报
     *
     * @param plat 统计的平台
     */
    public static void sendNewsReportByPlat(HashMap<String, Object> params, String... plat) {
        Log.i(TAG, "sendNewsReportByPlat");
        // A null or empty platform list returns before extra data is pushed or cleared, so the
        // pending extra data carries over to the next send.
        if (null == plat || plat.length == 0) {
            return;
        }
        for (String tempPlat : plat) {
            for (StatisticsAccess statisticsAccess : statisticsPlat) {
                if (null != extraDatas && extraDatas.size() > 0) {
                    statisticsAccess.setExtraDatas(extraDatas);
                }
                if (TextUtils.equals(statisticsAccess.platTag, tempPlat)) {
                    statisticsAccess.onEvent(params);
                }
            }
        }
        if (null != extraDatas) {
            extraDatas.clear();
        }
    }

    /**
     * 向除指定平台以外的平台上报
     *
     * @param plat 不上报的平台
     */
    public static void sendNewsReportWithoutPlat(HashMap<String, Object> params, String... plat) {
        Log.i(TAG, "sendNewsReportWithoutPlat");
        if (plat == null || plat.length == 0) {
            return;
        }
        // Exclusion is a substring test on the bracketed list, e.g. {"a", "b"} becomes "[a, b]",
        // so any platform whose tag occurs inside that text, including one whose tag is part of an
        // excluded name, is skipped.
        String dontSendPlat = Arrays.toString(plat);
        for (StatisticsAccess statisticsAccess : statisticsPlat) {
            if (null != extraDatas && extraDatas.size() > 0) {
                statisticsAccess.setExtraDatas(extraDatas);
            }
            if (!dontSendPlat.contains(statisticsAccess.platTag)) {
                statisticsAccess.onEvent(params);
            }
        }
        if (null != extraDatas) {
            extraDatas.clear();
        }
    }

    public static void setExtraDatas(HashMap<String, Object> extraDatas) {
        HGLNewsReport.extraDatas = extraDatas;
    }

    /**
     * Gives the init status of the first registered platform with this tag; an empty tag or no
     * match gives false.
     */
    public static boolean isPlatInit(String plat) {
        if (!TextUtils.isEmpty(plat)) {
            for (StatisticsAccess statisticsAccess : statisticsPlat) {
                if (TextUtils.equals(statisticsAccess.platTag, plat)) {
                    return statisticsAccess.isInitSucc();
                }
            }
        }
        return false;
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "onPageStart:" + pageName);
        for (StatisticsAccess statisticsAccess : statisticsPlat) {
            statisticsAccess.onPageStart(pageName);
        }
    }

    public static void onPageEnd(String pageName, HashMap<String, Object> params) {
        Log.i(TAG, "onPageEnd:" + pageName);
        if (params != null) {
            Log.i(TAG, "onPageEnd:" + pageName + "params--" + params.toString());
        }
        for (StatisticsAccess statisticsAccess : statisticsPlat) {
            statisticsAccess.onPageEnd(pageName, params);
        }
    }

    /**
     * Only empties the registry; no platform's own onAppStart is called, and platforms must be
     * registered again before events flow.
     */
    public static void onAppStart() {
        Log.i(TAG, "onAppStart");
        statisticsPlat.clear();
    }

    /**
     * Forwards onModuleReset to each platform but keeps them all registered.
     */
    public static void onReset() {
        Log.i(TAG, "onReset");
        for (StatisticsAccess statisticsAccess : statisticsPlat) {
            statisticsAccess.onModuleReset();
        }
    }
}
