/*
 * Configures a BridgeWebView to show content pages and sets up the JavaScript bridge that lets
 * those pages ask the app for data. setWebViewSetting stores the context in a static field that
 * every handler reads. It then applies the view settings, installs a client that routes or blocks
 * navigations and reveals the view after loading, and finally calls registerHandler. Three named
 * handlers reply to page calls: device info after a location attempt, request headers, and user
 * info. The last two answer only when isServerPage finds that the current page's host equals the
 * content server's host.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.jswebview.HogeBridgeWebViewClient;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

import java.util.HashMap;
import java.util.Map;

public class WebViewInitUtil {
    /**
     * Each setWebViewSetting call overwrites this field, and the handlers read it, so
     * setWebViewSetting must run before any page calls the bridge.
     */
    private static Context mContext;
    public static void setWebViewSetting(Context context, final BridgeWebView mWebView, final LinearLayout web_request_layout){
        mContext = context;
        String userAgent = mWebView.getSettings().getUserAgentString();//获取原有的UA
        // Keeps the stock agent string as a prefix and appends the app's own agent after a single
        // space.
        mWebView.getSettings().setUserAgentString(userAgent + " " + Util.getUserAgent());
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);//缩小内容以适应屏幕宽度
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        /**
         * 正文加载方式
         * 1）结合缓存加载：WebSettings.LOAD_DEFAULT
         * 2）不使用缓存加载：WebSettings.LOAD_NO_CACHE
         * 3）只从缓存中加载：WebSettings.LOAD_CACHE_ONLY
         * 4）优先使用缓存，无缓存时从网络加载：WebSettings.LOAD_CACHE_ELSE_NETWORK
         */
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置 缓存模式
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);// 启用地理定位
        settings.setDomStorageEnabled(true);
        // Pages loaded from file URLs are allowed, but their scripts may not read other file URLs
        // or reach other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setSavePassword(false);
        // The mixed content setting exists only from API 21 onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setBridgeWebViewClient(new HogeBridgeWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isDisable) {
                // Returning true swallows URLs with this scheme prefix, so the view neither loads
                // them nor passes them elsewhere.
                if (url.startsWith("bytedance://")) {
                    return true;
                }
                // Push-target links open through Go2Util in the app instead of loading in this
                // view.
                if (url.contains("_ddtarget=push")) {
                    Go2Util.goTo(mContext, null, url, null, null);
                    return true;
                }
                // The hit-test result tells a link the user touched apart from a navigation
                // started by script or a redirect.
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult == null) {
                    // With no hit-test result, the isDisable flag from HogeBridgeWebViewClient
                    // decides on its own.
                    return isDisable;
                }

                // A known hit type means the user tapped something, so the base client decides.
                if (hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    if (url.contains("_ddtarget=push")) {
                        Go2Util.goTo(mContext, null, url, null, null);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url, isDisable);
                }

                return !url.startsWith("http") || isDisable;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The 150 ms delay runs on the thread that creates the Handler, and WebViewClient
                // callbacks arrive on the UI thread.
                super.onPageFinished(view, url);
                //延时展示正文
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setVisibility(View.VISIBLE);
                        Util.setVisibility(web_request_layout, View.GONE);
                    }
                }, 150);
            }

        });
        // Alerts are passed to the default chrome client behaviour.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        registerHandler(mWebView);
    }

    /**
     * 注册正文中可调用的方法
     */
    public static void registerHandler(BridgeWebView webView){
        // A page call that uses no registered name reaches this handler, which never calls back,
        // so that call gets no reply.
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {

            }
        });
        // The page-filtering handlers keep this view so they can read its URL at the moment of
        // each call, not at registration.
        webView.registerHandler("getUserInfo", new UserInfoHandler(webView));//获取用户信息
        webView.registerHandler("getRequestHeader", new GetRequestHeaderHandler(webView));//获取请求头信息
        webView.registerHandler("getSystemInfo", new SystemInfoHandler());//获取设备信息
    }

    /**
     * 设备信息的Handle
     */
    static
    class SystemInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, final CallBackFunction function) {
            // The reply is sent only when LocationUtil reports success or failure.
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationSuccess(BDLocation bdLocation) {
                    try {
                        // The coordinates are read from Variable.LAT and Variable.LNG, and the
                        // result is wrapped as {"deviceInfo":X}. An exception here is only
                        // printed, and then no callback is made.
                        String body = Util.getDeviceInfo(mContext, Variable.LAT, Variable.LNG);
                        body = "{\"deviceInfo\":" + body + "}";
                        function.onCallBack(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onReceiveLocationFail() {
                    // On failure, a different overload takes a text in place of the coordinates.
                    String body = Util.getDeviceInfo(mContext, "get location failure");
                    body = "{\"deviceInfo\":" + body + "}";
                    function.onCallBack(body);
                }
            });
        }
    }

    /**
     * 获取请求头信息的Handle: the headers carry the login token, so only a page of the content
     * server's host gets them; any other page gets "{}".
     */
    static
    class GetRequestHeaderHandler implements BridgeHandler {
        private final WebView webView;

        GetRequestHeaderHandler(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void handler(String data, CallBackFunction function) {
            // For example, a page from another host gets "{}" even when headers exist.
            String body = isServerPage(webView) ? JsonUtil.map2json(Util.getRequestHeader(mContext)) : "{}";
            function.onCallBack(body);
        }
    }

    /** Whether the page that the web view shows is on the content server's host. */
    private static boolean isServerPage(WebView webView) {
        String serverHost = Uri.parse(ConfigureUtils.getUrl("/")).getHost();
        String pageUrl = webView.getUrl();
        return !TextUtils.isEmpty(serverHost) && pageUrl != null && TextUtils.equals(serverHost, Uri.parse(pageUrl).getHost());
    }

    /**
     * 获取用户信息的Handle: only a page of the content server's host is told who is signed in;
     * any other page gets "{}", as when nobody is.
     */
    static
    class UserInfoHandler implements BridgeHandler {
        private final WebView webView;

        UserInfoHandler(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void handler(String data, CallBackFunction function) {
            String userInfo = "";
            // An empty token gives "{}" whatever the page is, and so does a page from another
            // host.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !isServerPage(webView)) {
                userInfo = "{}";
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("username", Variable.SETTING_USER_NAME);
                map.put("picurl", Variable.SETTING_USER_AVATAR);
                map.put("userid", Variable.SETTING_USER_ID);
                map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                map.put("telephone", Variable.SETTING_USER_MOBILE);
                // This joins the app name and the user id with no separator. For example, "app"
                // and "42" give "app42".
                map.put("m2ouid", Util.getAppName() + Variable.SETTING_USER_ID);
                // The reply is wrapped as {"userInfo":{...}}, a shape that pages can tell apart
                // from the bare "{}".
                userInfo = "{\"userInfo\":" + JsonUtil.map2json(map) + "}";
            }
            function.onCallBack(userInfo);
        }
    }
}
