/*
 * Holds one web component's web view state and the glue between the page and the app. A component
 * builds X5WebViewParams through an instance of this class (it is an inner class), hands it to the
 * constructor, sets the views and callbacks, and calls registerHandler before any answer. The
 * answer methods then reach the page through callJs and loadUrl, which drop the call when params,
 * the web view or the callback name is missing. GeoClient, MyDownLoadListener and WebViewLifeCycle
 * are inner classes that read the same params and progress bar. destory clears the callback names,
 * so later answers go nowhere.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The work of a web component's X5 web view (CompWeb): loads links, shows the load progress,
 * asks the user before granting the page's location requests, opens downloads in the browser,
 * plays full-screen video in the component's video layout, keeps the share values the page gives,
 * and answers the page's requests (pictures, QR scans, record, share results) by calling its
 * JavaScript back.
 */
public class X5WebViewUtil {

    /** Set when the page asks for its share values to be read again after each load. */
    public static boolean isNeedDynamicUpdateShareInfo = false;

    /**
     * Implemented by the host to show its menu for outside links; showOutlinkMenu calls it.
     */
    public interface IShowOutlinkMenuListener {
        void ShowOutlink();
    }

    /** What a web component hands to the util. */
    public class X5WebViewParams {
        public Context mContext;
        public Activity mActivity;
        public String sign;
        public X5BridgeWebView webView;
        public Handler handler;
        public HogeActionBar actionBar;
        public boolean isDetail;
        /**
         * When true the progress bar is hidden as soon as it is set and never updated.
         */
        public boolean isHideProgress;
        public String containerSign;
        /**
         * Receives the page's full-screen video view; GeoClient refuses full screen without it.
         */
        public FrameLayout videoLayout;

        /**
         * As an inner class it needs an outer instance to be created, as in util.new
         * X5WebViewParams(...); every field stays public and may be null.
         */
        public X5WebViewParams(Context context, Activity activity, String sign, X5BridgeWebView webView, Handler handler,
                               HogeActionBar actionBar, boolean isDetail, boolean isHideProgress, String containerSign,
                               FrameLayout videoLayout) {
            this.mContext = context;
            this.mActivity = activity;
            this.sign = sign;
            this.webView = webView;
            this.handler = handler;
            this.actionBar = actionBar;
            this.isDetail = isDetail;
            this.isHideProgress = isHideProgress;
            this.containerSign = containerSign;
            this.videoLayout = videoLayout;
        }
    }

    // share values: share_* are set by the page's share script, page_share_* from the page itself
    public String share_title;
    public String share_content;
    public String share_content_url;
    public String share_imgurl;
    public String page_share_title;
    public String page_share_content;
    public String page_share_content_url;
    public String page_share_imgurl;
    public boolean hideShare = false;
    public boolean hasBrief = false;

    private X5WebViewParams params;
    private RelativeLayout layout;
    private ProgressBar progressBar;
    private BaseSimpleFragment fragment;
    private IWebViewPermission permissionCallBack;
    private IWebViewCommonCallBack commonCallBack;
    private IShowOutlinkMenuListener showOutlinkMenuListener;
    private WebViewLifeCycle webViewLifeCycle;
    /**
     * Maps a native key to the page's callback function name; it is empty until registerHandler,
     * so callJs drops every answer before then and after destory.
     */
    private final Map<String, String> jsCallbacks = new HashMap<>();

    // the area of a slider in the page (set by the page), in which touches stay with the page
    private int sliderX;
    private int sliderY;
    private int startSliderX;
    private int startSliderY;

    /**
     * Leaves params and the life cycle null; every method checks params, and getWebViewLifeCycle
     * then returns null.
     */
    public X5WebViewUtil() {
    }

    public X5WebViewUtil(X5WebViewParams params) {
        this.params = params;
        // The life cycle object reads this instance's params.
        this.webViewLifeCycle = new WebViewLifeCycle();
    }

    public void setLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        // Hidden at once when the component asked for no progress; GeoClient also skips updates
        // then.
        if (progressBar != null && params != null && params.isHideProgress) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setFragment(BaseSimpleFragment fragment) {
        this.fragment = fragment;
    }

    public void setPermissionCallBack(IWebViewPermission permissionCallBack) {
        this.permissionCallBack = permissionCallBack;
    }

    public void setCommonCallBack(IWebViewCommonCallBack commonCallBack) {
        this.commonCallBack = commonCallBack;
    }

    public void setShowOutlinkMenuListener(IShowOutlinkMenuListener listener) {
        this.showOutlinkMenuListener = listener;
    }

    public WebViewLifeCycle getWebViewLifeCycle() {
        return webViewLifeCycle;
    }

    /** Keeps the names of the page's callbacks that the native side answers later. */
    public void registerHandler() {
        // Each key is what callJs is given and each value a function the page defines on window,
        // so "scanQr" answers through window.scanQrCallBack; calling again only rewrites the same
        // entries.
        jsCallbacks.put("chooseImage", "chooseImageCallBack");
        jsCallbacks.put("scanQr", "scanQrCallBack");
        jsCallbacks.put("bindingWeChat", "bindingWeChatCallBack");
        jsCallbacks.put("share", "shareCallBack");
        jsCallbacks.put("readNews", "readNewsCallBack");
        jsCallbacks.put("authentication", "authenticationCallBack");
        jsCallbacks.put("record", "recordCallBack");
        jsCallbacks.put("voiceTime", "voiceTimeCallBack");
        jsCallbacks.put("pay", "payCallBack");
    }

    public void loadUrl(String url) {
        // Drops the call without params, a web view or a link; the script links of callJs pass
        // through here too.
        if (params == null || params.webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        params.webView.loadUrl(url);
    }

    /** Calls the page's JavaScript function name with the arguments as a JSON array. */
    private void callJs(String key, Object... args) {
        // Keys that were never registered are ignored.
        String function = jsCallbacks.get(key);
        if (function == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        String list = array.toString();
        // The page function is tested before it is applied, so a page without it raises no script
        // error; callJs("scanQr", "1", "abc") loads javascript:window.scanQrCallBack &&
        // window.scanQrCallBack.apply(null,["1","abc"]), with JSONArray quoting and escaping the
        // strings.
        loadUrl("javascript:window." + function + " && window." + function + ".apply(null," + list + ")");
    }

    /** Hides the screen's top bar (hideTopView=1 in the link); show brings it back. */
    public void hideTopView(boolean show) {
        if (params != null && params.actionBar != null) {
            params.actionBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Runs the named method of this util, when it has one; others are ignored. */
    public void invoke(String method, Object args) {
        try {
            // Only public methods, inherited ones included, that take exactly one Object parameter
            // are found; a name with any other signature throws NoSuchMethodException and is
            // ignored like an unknown one.
            Method m = getClass().getMethod(method, Object.class);
            m.invoke(this, args);
        } catch (NoSuchMethodException e) {
            // no such service in this app
        } catch (Exception e) {
            // Errors thrown by the method itself arrive wrapped and are only printed.
            e.printStackTrace();
        }
    }

    public void onResume() {
        if (params != null && params.webView != null) {
            params.webView.onResume();
        }
    }

    public void onPause() {
        if (params != null && params.webView != null) {
            params.webView.onPause();
        }
    }

    public void destory() {
        // params and the views are kept, so loadUrl still works; only the answers and the
        // callbacks stop.
        jsCallbacks.clear();
        fragment = null;
        permissionCallBack = null;
        commonCallBack = null;
    }

    /** Removes the host's own share mark (_ddtarget=push) from a link before it is loaded or shared. */
    public String getFilterUrlOfShare(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The & form runs first so that the ?…& form can only match a leading mark:
        // "a?x=1&_ddtarget=push" gives "a?x=1", "a?_ddtarget=push&x=1" gives "a?x=1",
        // "a?_ddtarget=push" gives "a"; if the last replace ran before the second,
        // "a?_ddtarget=push&x=1" would become "a&x=1".
        return url.replace("&_ddtarget=push", "").replace("?_ddtarget=push&", "?").replace("?_ddtarget=push", "");
    }

    /** Splits "k=v&k2=v2" (or a query) into a map. */
    public Map<String, String> getResultMap(String result) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(result)) {
            return map;
        }
        // Only the text after the first ? is split; without one the whole string is.
        String query = result.contains("?") ? result.substring(result.indexOf('?') + 1) : result;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            // Pairs without = or with an empty key are dropped, and a repeated key keeps its last
            // value: "p?a=1&b=x%20y&c&a=2" gives a=2 and b="x y"; only values are decoded.
            if (i > 0) {
                map.put(pair.substring(0, i), Uri.decode(pair.substring(i + 1)));
            }
        }
        return map;
    }

    /** Opens the share panel with the given values, unless the page hid sharing. */
    public void goShareInvoke(String title, String content, String contentUrl, String imgUrl, boolean hideShare) {
        // The parameter decides here, not the hideShare field.
        if (hideShare || params == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("content_url", contentUrl);
        bundle.putString("pic_url", imgUrl);
        // The four values go under title, content, content_url and pic_url.
        Go2Util.goShareActivity(params.mContext, params.sign, bundle, null);
    }

    /** Asks the page for its share values (hidden fields hoge_share_*), answered by getShareContent. */
    public void getShareDataJs() {
        // The script acts only when the title field and the window.android.getShareContent bridge
        // both exist; a missing brief, link or image field is passed as undefined.
        loadUrl("javascript:(function(){var t=document.getElementById('hoge_share_title');"
                + "if(t&&window.android&&window.android.getShareContent){window.android.getShareContent(t.value,"
                + "(document.getElementById('hoge_share_brief')||{}).value,(document.getElementById('hoge_share_contentURL')||{}).value,"
                + "(document.getElementById('hoge_share_imageLink')||{}).value);}})()");
    }

    /** Signs the app's user in on partner pages that read the app's header (mark on the page). */
    public void loadMeituanJs() {
        // Hides the page's first header element; a page without one is left alone.
        loadUrl("javascript:(function(){var h=document.querySelector('header');if(h){h.style.display='none';}})()");
    }

    public void loadMeituanJsOfCs_Header() {
        // Works the same way for the first element of class cs-header.
        loadUrl("javascript:(function(){var h=document.querySelector('.cs-header');if(h){h.style.display='none';}})()");
    }

    public void removeMeituanTextJs() {
        // Removes a fixed word from the page title, only its first occurrence, because the
        // script's replace is given a string.
        loadUrl("javascript:(function(){document.title=document.title.replace('美团','');})()");
    }

    /** Lets the page's videos play inline. */
    public void loadVideoJs(String html) {
        // Injects the script only when the given HTML has a video tag; the script marks every
        // video element playsinline.
        if (TextUtils.isEmpty(html) || !html.contains("<video")) {
            return;
        }
        loadUrl("javascript:(function(){var v=document.getElementsByTagName('video');"
                + "for(var i=0;i<v.length;i++){v[i].setAttribute('playsinline','true');}})()");
    }

    public void setSliderArea(int startX, int startY, int endX, int endY) {
        // Start is one corner of the area and end the opposite one; getSliderX and getSliderY
        // return the end corner.
        this.startSliderX = startX;
        this.startSliderY = startY;
        this.sliderX = endX;
        this.sliderY = endY;
    }

    public int getSliderX() {
        return sliderX;
    }

    public int getSliderY() {
        return sliderY;
    }

    public int getStartSliderX() {
        return startSliderX;
    }

    public int getStartSliderY() {
        return startSliderY;
    }

    /** The page disabled (or enabled) going back. */
    public void interactivePopDisabled(boolean disable) {
        if (commonCallBack != null) {
            commonCallBack.interactivePopDisabledCallBack(disable);
        }
    }

    public void showOutlinkMenu() {
        if (showOutlinkMenuListener != null) {
            showOutlinkMenuListener.ShowOutlink();
        }
    }

    // ------------------------------------------------------------ answers to the page

    public void chooseImage(List<String> images) {
        // The list becomes one array argument, so ["a.jpg","b.jpg"] calls the page with that
        // single array.
        callJs("chooseImage", new JSONArray(images));
    }

    public void scanQrObserver(String state, String result) {
        // A null result is sent as "".
        callJs("scanQr", state, result == null ? "" : result);
    }

    public void bindingWeChatObserver(Map map) {
        // The map becomes one JSON object argument; null sends {}.
        callJs("bindingWeChat", new org.json.JSONObject(map == null ? new HashMap() : map));
    }

    public void OnShareSuccessObserver(String state) {
        callJs("share", state);
    }

    public void OnReadH5NewsContent(String state) {
        callJs("readNews", state);
    }

    public void VoiceTimeObserver() {
        callJs("voiceTime");
    }

    public void authenticationHandlerCallBack(boolean success, boolean isLivingCheck, String filePath) {
        // The flags are sent as strings: success with a living check and no file gives ("1", "1",
        // "").
        callJs("authentication", success ? "1" : "0", isLivingCheck ? "1" : "0", filePath == null ? "" : filePath);
    }

    /** The page asked to record: asks for the microphone first. */
    public void startRecord() {
        if (permissionCallBack == null) {
            // Without a permission callback the page is told "1" at once, and no permission is
            // requested.
            callJs("record", "1");
            return;
        }
        permissionCallBack.requestWebPermission(new String[]{android.Manifest.permission.RECORD_AUDIO},
                new IWebViewPermissionCallBack() {
                    @Override
                    public void callback(boolean granted) {
                        // The answer comes only after the permission request returns.
                        callJs("record", granted ? "1" : "0");
                    }
                });
    }

    public void handlerCameraResultData(Intent data) {
        // Both result handlers send the picked content URI as text to chooseImageCallBack, or ""
        // without data; unlike the list form this is a single string.
        callJs("chooseImage", data == null || data.getData() == null ? "" : data.getData().toString());
    }

    public void handlerResultData(Intent data) {
        callJs("chooseImage", data == null || data.getData() == null ? "" : data.getData().toString());
    }

    public void handlResuleDataBySystem(int resultCode, Intent data) {
        // Also sends "" when the result code is not RESULT_OK.
        callJs("chooseImage", resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? data.getData().toString() : "");
    }

    /** The payment screen's answer; without a payment service in the app it is unpaid ("0"). */
    public void handlerPayInvoke(Intent data) {
        // Reads the boolean extra paid; missing data or a missing extra sends "0".
        callJs("pay", data != null && data.getBooleanExtra("paid", false) ? "1" : "0");
    }

    /** Grants location to the page's origin only when the user allows it, for this request. */
    public static void askLocation(Activity activity, final String origin, final GeolocationPermissionsCallback callback) {
        if (activity == null || activity.isFinishing()) {
            // A missing or finishing activity gets a denial without any dialog.
            callback.invoke(origin, false, false);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(origin + " 想要使用您的位置")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument false means the grant isn't kept, so the next request
                        // from the same origin asks again.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    // ------------------------------------------------------------ clients

    /** Shows the load progress, grants location to the page when the user allows it and shows full-screen video. */
    public class GeoClient extends WebChromeClient {
        private View customView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // No updates happen without a bar or when progress is hidden.
            if (progressBar == null || (params != null && params.isHideProgress)) {
                return;
            }
            progressBar.setProgress(newProgress);
            // The bar disappears at 100 and reappears on the next load.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // The SDK's own prompt grants (and keeps) location for every origin: it is not called.
            askLocation(params != null ? params.mActivity : null, origin, callback);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Without a video layout the callback is told at once that the view is hidden, so the
            // page leaves full screen.
            if (params == null || params.videoLayout == null) {
                callback.onCustomViewHidden();
                return;
            }
            // Kept so that onHideCustomView can remove this view and answer this callback.
            customView = view;
            customViewCallback = callback;
            params.videoLayout.addView(view);
            params.videoLayout.setVisibility(View.VISIBLE);
            if (params.webView != null) {
                // The web view is hidden while the video fills the layout.
                params.webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHideCustomView() {
            // customView is only set after the null checks of onShowCustomView, so params and
            // videoLayout are non-null below; a second hide call returns here.
            if (customView == null) {
                return;
            }
            params.videoLayout.removeView(customView);
            params.videoLayout.setVisibility(View.GONE);
            if (params.webView != null) {
                params.webView.setVisibility(View.VISIBLE);
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            // Cleared so that a later hide call does nothing.
            customView = null;
            customViewCallback = null;
        }
    }

    /** Downloads open in the phone's browser. */
    public class MyDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (params == null || TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that isn't an Activity.
            if (!(params.mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            params.mContext.startActivity(intent);
        }
    }

    /** The screen's life cycle as the page's full-screen video needs it. */
    public class WebViewLifeCycle {
        public void onResume() {
        }

        public void onPause() {
            if (params != null && params.webView != null) {
                // Pauses every video element of the page when the screen pauses.
                params.webView.loadUrl("javascript:(function(){var v=document.getElementsByTagName('video');"
                        + "for(var i=0;i<v.length;i++){v[i].pause();}})()");
            }
        }

        public void onDestroy() {
            if (params != null && params.videoLayout != null) {
                // Drops any full-screen video view still left in the layout.
                params.videoLayout.removeAllViews();
            }
        }

        /** Landscape (full-screen video) hides the bar, portrait shows it again. */
        public void onConfigurationChanged(HogeActionBar actionBar, Configuration newConfig) {
            if (actionBar == null) {
                return;
            }
            // Any other orientation shows the bar.
            actionBar.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }
}
