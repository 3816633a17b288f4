/*
 * Forwards news detail loading, feedback, exposure, click and browse tracking, and reports, to
 * static methods of a class looked up by name at run time, so this module has no compile-time
 * dependency on that class. Every method repeats the same steps: Class.forName, then getMethod
 * with the exact parameter types, then invoke with a null target, which Method.invoke accepts only
 * for static methods. Any failure along the way is caught inside the method, so callers never see
 * an exception.
 */
package com.zenbefen.android.factory.util.newsfeed;

import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Method;

/**
 * 通过反射调用有料新闻请求
 */
public class HogeYouLiaoUtil {

    public static void loadNewsDetails(String newsId, final HGLNet.SuccessResponseListener successListener, final HGLNet.ErrorResponseListener errorListener) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
            Method method = clazz.getMethod("loadNewsDetails", String.class, HGLNet.SuccessResponseListener.class, HGLNet.ErrorResponseListener.class);
            method.invoke(null, newsId, successListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackNewsFeedback(String newsId, String positionId, String userId, String[] feedbackText) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
            Method method = clazz.getMethod("trackNewsFeedback", String.class, String.class, String.class, String[].class);
            // A failure here is swallowed without any log, unlike in loadNewsDetails.
            method.invoke(null, newsId, positionId, userId, feedbackText);
        } catch (Exception e) {
        }
    }

    public static void trackNewsExposure(String newsId, String positionId, String userId) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
            Method method = clazz.getMethod("trackNewsExposure", String.class, String.class, String.class);
            method.invoke(null, newsId, positionId, userId);
        } catch (Exception e) {
        }
    }

    public static void trackNewsClick(String newsId, String positionId, String userId) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
            Method method = clazz.getMethod("trackNewsClick", String.class, String.class, String.class);
            method.invoke(null, newsId, positionId, userId);
        } catch (Exception e) {
        }
    }

    public static void trackNewsBrowse(String newsId, String positionId, String userId, long contentLength, double novelChapterSpace, String novelName) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
            // The primitive long.class and double.class must match the target signature exactly;
            // invoke unboxes the boxed arguments passed below.
            Method method = clazz.getMethod("trackNewsBrowse", String.class, String.class, String.class, long.class, double.class, String.class);
            method.invoke(null, newsId, positionId, userId, contentLength, novelChapterSpace, novelName);
        } catch (Exception e) {
        }
    }

    public static void reportNews(String newsId, String userId, String reportId) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
            Method method = clazz.getMethod("reportNews", String.class, String.class, String.class);
            method.invoke(null, newsId, userId, reportId);
        } catch (Exception e) {
        }
    }
}
