/*
 * Connects to an optional ad module that is reached only by reflection. Each request loads
 * AdCSPUtil and its AdCSPResponseListener interface by name, builds a java.lang.reflect.Proxy that
 * implements that interface, and calls a static AdCSPUtil method with the proxy as the callback.
 * The proxy's handler matches callbacks by name and forwards them to the caller's
 * AdCDSPResponseListener. If the module or the method is absent, the exception is printed and
 * swallowed, so the listener is simply never called.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AdCDSPUtil {

    /**
     * 请求sdk 信息流广告
     */
    public static void requestCDSPData(final Context mContext, final int templateWidth,
                                       final int adType, final String adId,
                                       final AdCDSPResponseListener listener) {
        try {
            // These class names must match the ad module exactly; a mismatch fails only at runtime
            // and ends in the catch below.
            Class<?> adCDSPUtil = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class<?> responseListener = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            // getMethod needs the exact parameter types, two primitive ints, a String and the
            // listener interface; boxed types would not match.
            Method getFeedAD = adCDSPUtil.getMethod("getFeedAD", new Class[]{int.class, int.class, String.class,
                    responseListener});
            // Proxy.newProxyInstance accepts only interfaces, so AdCSPResponseListener must be
            // one; the proxy class is defined in the context's class loader.
            Object invoke = Proxy.newProxyInstance(mContext.getClassLoader(), new Class<?>[]{responseListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Dispatch is by method name alone; the first argument is cast to View for
                    // onAdLoadSuccess and to String for onClick, and any other type throws
                    // ClassCastException from the handler.
                    if (TextUtils.equals(method.getName(), "onAdLoadSuccess")) {
                        if (listener != null) {
                            listener.successAD((View) args[0]);
                        }
                    }
                    if (TextUtils.equals(method.getName(), "onClick")) {
                        if (listener != null) {
                            listener.click((String) args[0]);
                        }
                    }
                    // Every proxied call returns null, which fits the void callback methods.
                    return null;
                }
            });

            // The receiver is null because the target is invoked as a static method.
            getFeedAD.invoke(null, templateWidth, adType, adId, invoke);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求sdk banner 广告
     */
    public static void requestCDSPBannerData(final Context mContext, final int templateWidth,
                                             final int adType, final String adId,
                                             final AdCDSPResponseListener listener) {
        try {
            Class<?> adCDSPUtil = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class<?> responseListener = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            // Same flow as requestCDSPData, except that it resolves getBannerAD.
            Method getFeedAD = adCDSPUtil.getMethod("getBannerAD", new Class[]{int.class, int.class, String.class,
                    responseListener});
            Object invoke = Proxy.newProxyInstance(mContext.getClassLoader(), new Class<?>[]{responseListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (TextUtils.equals(method.getName(), "onAdLoadSuccess")) {
                        if (listener != null) {
                            listener.successAD((View) args[0]);
                        }
                    }
                    if (TextUtils.equals(method.getName(), "onClick")) {
                        if (listener != null) {
                            listener.click((String) args[0]);
                        }
                    }
                    return null;
                }
            });

            getFeedAD.invoke(null, templateWidth, adType, adId, invoke);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取资讯详情页的数据
     */
    public static void requestNewsData(final Context mContext, final AdCDSPResponseListener listener) {
        try {
            Class<?> adCDSPUtil = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class<?> responseListener = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            // The target takes only the listener; this proxy forwards newsDetailData with its
            // Bundle argument and ignores every other callback.
            Method getAdDataFromIFly = adCDSPUtil.getMethod("getAdDataFromCDSP", new Class[]{responseListener});

            Object invoke = Proxy.newProxyInstance(mContext.getClassLoader(), new Class<?>[]{responseListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (TextUtils.equals(method.getName(), "newsDetailData")) {
                        if (listener != null) {
                            listener.newsDetailData((Bundle) args[0]);
                        }
                    }
                    return null;
                }
            });
            getAdDataFromIFly.invoke(null, invoke);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置控件 Cdsp 状态
     */
    public static void resetCDSPState(View view, int type) {
        try {
            Class<?> adCDSPUtil = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            // No callback is involved here; the static setCSDPState(View, int) is called directly
            // with the view and type passed through unchanged.
            Method setCSDPState = adCDSPUtil.getMethod("setCSDPState", new Class[]{View.class, int.class});
            setCSDPState.invoke(null, view, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks have empty bodies, so callers override only the ones they need; only the
     * reflective proxies above call them.
     */
    public static abstract class AdCDSPResponseListener {
        public void successAD(View adView) {
        }

        public void click(String message) {
        }

        public void newsDetailData(Bundle bundle) {
        }

    }
}
