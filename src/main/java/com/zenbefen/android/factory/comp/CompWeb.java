/*
 * Embeds an X5 WebView component that finds its page address in its bundle or through a configured
 * request, loads it, and links the page to native features. Callers first pass data through
 * setData, which fixes mUrl, mCurrentUrl and flags such as isModSignUp; then init inflates the
 * layout, builds the shared X5WebViewUtil, applies settings and JavaScript interfaces, and wires
 * listeners. showData or fragmentVisible start loading, and OnWebViewClient records each new page
 * in mCurrentUrl and injects scripts when it finishes. Page replies arrive on the JavaScript
 * interface classes and are posted onto handler. Event-bus events, activity results and a
 * broadcast relay outside results into the page through mX5WebViewUtil, and destroy releases the
 * registrations once.
 */
package com.zenbefen.android.factory.comp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.constants.WebSchemeUtil;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.IWebViewCommonCallBack;
import com.zenbefen.android.factory.util.IWebViewPermission;
import com.zenbefen.android.factory.util.IWebViewPermissionCallBack;
import com.zenbefen.android.factory.util.InfoJSCallbackImpl;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WebViewUtil;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.factory.views.webview.HogeX5BridgeWebViewClient;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;
import com.zenbefen.android.factory.views.webview.X5BridgeWebViewClient;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明： <p>
 * <li>嵌入X5内核的webview</li>
 * <p/>
 */
public class CompWeb extends CompWebBase implements X5BridgeWebView.OnScrollChangedListener {

    /**
     * Found inside dataView by initViews; set to null by destroy only when the activity is
     * finishing, so later callers check it for null.
     */
    protected X5BridgeWebView web_view;
    private ImageView webRefresh;//刷新按钮
    /**
     * Inflated root of this component; init pads its top by the status bar height when the URL
     * asks for an immersive top.
     */
    protected View dataView;
    private RelativeLayout rootLayout;//根布局
    private FrameLayout video_layout;//x5内核视频布局
    /**
     * Holds the views, handler and flags passed to mX5WebViewUtil; initUtils rebuilds it together
     * with the util.
     */
    public X5WebViewUtil.X5WebViewParams mX5WebViewParams;
    /**
     * Central helper used by almost every method here; created by initUtils, and fragmentVisible
     * creates it again if it is still null.
     */
    public X5WebViewUtil mX5WebViewUtil;
    /**
     * Ad record from the bundle; when present, feedBackAdStatistics reports the load result for it
     * once.
     */
    protected CustomAdBean adBean;
    /**
     * Read from the bundle key is_sign_up; it selects SignUpJavaScript as the "android" interface
     * and enables the scroll listener, so setData must run before init.
     */
    protected boolean isModSignUp = false;//是否是预约
    protected boolean showOutlinkMenu = false;//显示自定义菜单
    /**
     * Sign of the list container, taken from the bundle and passed into X5WebViewParams.
     */
    protected String containerSign;
    /**
     * True when the address contains webSpecialBack=1; set in setData.
     */
    protected boolean webSpecialBack = false;
    /**
     * Set in setData when mxu_params contains showProgress=0 and handed to X5WebViewParams, so it
     * must be known before initUtils runs.
     */
    protected boolean isHideProgress = false;//是否隐藏进度条
    /**
     * True when the host context is not a WebActivity.
     */
    protected boolean isH5Web = false;//是否是H5web

    /**
     * Updated by the common callback in initUtils each time the page toggles its interactive back
     * gesture.
     */
    private boolean enableBack = true;
    /**
     * Set by setMeituanParam on every page start; makes onPageFinished wait 100 ms and makes
     * MeituanJSHandler load the header and title scripts.
     */
    private boolean isMeituanUrl = false;
    private boolean isMeituanMoviePayurl = false;
    /**
     * True when the page is not an isMeituanUrl page but carries _outlink=false; then only the
     * title script runs.
     */
    private boolean resetTitle = false;
    private boolean isWanda3DUrl = false;
    /**
     * Checked in onPageFinished to clear history when the finished page matches mCurrentUrl; reset
     * to false after use.
     */
    private boolean ishomePage = false;
    /**
     * Set to true by goToSignUp before it opens the edit page; onStart then clears cookies and
     * reloads once and resets the flag. goToMap sets it to false so returning from the map does
     * not reload.
     */
    private boolean isNeedFeresh = false;

    /**
     * Guards feedBackAdStatistics so only the first of load-finished or load-failed is reported.
     */
    private boolean isAdStatisticFinished = false;
    /**
     * The authentication fields hold a result from onEventMainThread until onResume hands it to
     * the page and resets them.
     */
    private boolean authenticationCallBack = false;
    private boolean authenticationSuccess = false;
    private boolean isLivingCheck = false;
    private String livingCheckFilePath = "";
    /**
     * Makes destroy run once even though both onPause and onDestroy call it.
     */
    private boolean isDestroy = false;
    /**
     * Last visibility given to fragmentVisible; the RefreshData event scrolls to top only while
     * visible.
     */
    private boolean isVisibleToUser = false;//是否对用户可见
    protected boolean mainTab;//是否为主tab
    /**
     * Id from the bundle key "id"; when not empty, onPageFinished passes it to the page's getID
     * function.
     */
    protected String bundleParamID = "";//预约传参id

    /**
     * Script that pauses every video element on the page; fragmentVisible runs it when the
     * component is hidden.
     */
    private String stopPlayJs = "var videos = document.getElementsByTagName('video');  " +
            "for (var i=0;i < videos.length;i++){  videos[i].pause();  }";

    
    /**
     * Bounds of the page's slider region, refreshed from mX5WebViewUtil on each ACTION_MOVE in
     * interceptTouchAction.
     */
    private int sliderX;
    private int sliderY;
    private int startX;
    private int startY;
    /**
     * Registered in initViews and unregistered in destroy.
     */
    private PlayCompletionBroadCastReceiver playreceiver;
    /**
     * Extra query text fetched by getParams; once set, getParams skips the request so the text is
     * added to mCurrentUrl only once.
     */
    private String urlParmas;

    /**
     * Builds with the application context, so isSubActivityWeb is false and isH5Web is true for
     * instances made this way.
     */
    public static CompWeb getInstance(Context context) {
        return new CompWeb(context.getApplicationContext());
    }

    public CompWeb(Context context) {
        super(context);
    }

    /**
     * Order matters: views must exist before initUtils packs web_view and video_layout into
     * X5WebViewParams, and initWebConfig and initListener use the util that initUtils creates. The
     * cookie-clear preference is a one-shot flag: it is reset right after clearCookie runs. With
     * hideTopView=1 the top view is hidden, and showStatusBar=1 also pads dataView by the status
     * bar height so the page starts below it.
     */
    @Override
    public void init() {
        initViews();
        initUtils();
        initWebConfig();
        setShownStyle(bundle);
        initStatistics();
        initListener();
        // The stored flag asks for one cookie wipe; writing false back makes later instances skip
        // it.
        if (SharedPreferenceService.getInstance(mContext).get(Constants.SP_USER_COOKIE_CLEAR, false)) {
            clearCookie();
            SharedPreferenceService.getInstance(mContext).put(Constants.SP_USER_COOKIE_CLEAR, false);
        }
        if (mCurrentUrl.contains("hideTopView=1")) {
            mX5WebViewUtil.hideTopView(false);
            if (mCurrentUrl.contains("showStatusBar=1")) {//沉浸式顶部适配的标签
                int height = Util.getStatusBarHeight2(mActivity);
                dataView.setPadding(0, height, 0, 0);
            }
        }
    }

    /**
     * 统计
     */
    private void initStatistics() {
        //设置组件sign点击统计
        if (!TextUtils.isEmpty(sign)) {
            ThirdStatisticsUtil.onEventUmeng(mContext, sign);
        }
        // Needs an activity because the wechat pay setup in the util is invoked only when
        // mActivity is present.
        Util.registerBeeCloud(module_data);
        if (null != mActivity) {
            mX5WebViewUtil.invoke("initWechatPay", null);
        }
    }

    /**
     * WebView基本设置
     */
    private void initWebConfig() {
        //集成x5
        web_view.setWebChromeClient(mX5WebViewUtil.new GeoClient());
        //自定义webviewClient的一些逻辑操作
        web_view.setWebViewClient(new X5BridgeWebViewClient(web_view, new OnWebViewClient()));
        WebSettings settings = web_view.getSettings();
        // settings的设计
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Pages are always fetched fresh, so reload and the refresh button show current content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        web_view.setDownloadListener(mX5WebViewUtil.new MyDownLoadListener());

        settings.setJavaScriptEnabled(true);

        settings.setDatabaseEnabled(true);
        // Geolocation, app cache and database files each go in their own private app directory.
        settings.setGeolocationDatabasePath(mContext.getDir("geolocation", 0).getPath());
        settings.setAppCachePath(mContext.getDir("appcache", 0).getPath());
        settings.setDatabasePath(mContext.getDir("databases", 0).getPath());
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        //不保存密码
        settings.setSavePassword(false);
        // 美团webView实现JS通信
        web_view.addJavascriptInterface(new MeituanJSHandler(), "handler");

        if (isModSignUp) {
            web_view.addJavascriptInterface(new SignUpJavaScript(mX5WebViewUtil), "android");
        } else {
            //与js数据交互
            if (!mCurrentUrl.contains("userLocJS")) {//如果在资讯页面要使用客户定制的输出的html 可关闭与js的交互
                web_view.addJavascriptInterface(new X5BridgeJSCallback(mX5WebViewUtil), "android");
            }
        }
        //开启页面全屏需要设置的参数。
        if (web_view.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            web_view.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        // Cookies are copied into the WebView before the first load so the page sees the session.
        Util.setHTTPCookieToX5WebView(mContext, mCurrentUrl);
        //处理UA信息
        if (mCurrentUrl.contains("avoidlogin")) {
            web_view.getSettings().setUserAgentString("Android/" + Build.VERSION.RELEASE + "TzptApp/" + Util.getVersionName(mContext));
        } else {
            if (!mCurrentUrl.contains("avoid_useragent")) {
                String userAgentString = web_view.getSettings().getUserAgentString();
                web_view.getSettings().setUserAgentString(userAgentString + " " + Util.getUserAgent());
            }
        }
    }

    /**
     * 初始化视图
     */
    protected void initViews() {
        // 注册用户登陆事件
        LoginUtil.getInstance(mContext).register(this);
        // 注册通用事件
        EventUtil.getInstance().register(this);
        initRegisterReceiver();
        dataView = LayoutInflater.from(mContext).inflate(R.layout.view_outlink_x5bridge_webview, null);
        dataView.setBackgroundColor(globalBackground);
        web_view = (X5BridgeWebView) dataView.findViewById(R.id.web_view);
        webRefresh = (ImageView) dataView.findViewById(R.id.web_refresh);
        rootLayout = (RelativeLayout) dataView.findViewById(R.id.root_layout);
        video_layout = (FrameLayout) dataView.findViewById(R.id.video_layout);
        addView(dataView);
    }

    /**
     * 初始化各种公共产生的Util
     */
    protected void initUtils() {
        mX5WebViewParams = new X5WebViewUtil().new X5WebViewParams(mContext, mActivity, sign,
                web_view, handler, actionBar, false, isHideProgress, containerSign, video_layout);
        mX5WebViewUtil = new X5WebViewUtil(mX5WebViewParams);
        mX5WebViewUtil.setLayout(rootLayout);
        mX5WebViewUtil.registerHandler();
        mX5WebViewUtil.setPermissionCallBack(webViewPermission);
        mX5WebViewUtil.setCommonCallBack(new IWebViewCommonCallBack() {
            @Override
            public void interactivePopDisabledCallBack(boolean disable) {
                enableBack = disable;
                callBack.enableGoBack(disable);
            }
        });
    }

    /**
     * Also passes the fragment to the util; skipped if called before initUtils, when the util is
     * still null.
     */
    @Override
    public void setAFragment(BaseSimpleFragment afragment) {
        super.setAFragment(afragment);
        if (mX5WebViewUtil != null) {
            mX5WebViewUtil.setFragment(afragment);
        }
    }

    /**
     * Same as setAFragment: the progress bar reaches the util only if it already exists.
     */
    @Override
    public void setLoadingProgressBar(ProgressBar progressBar) {
        super.setLoadingProgressBar(progressBar);
        if (mX5WebViewUtil != null) {
            mX5WebViewUtil.setProgressBar(progressBar);
        }
    }

    /**
     * The scroll listener is attached only in sign-up mode. The touch listener returns false, so
     * the WebView still handles every event after interceptTouchAction has seen it.
     */
    protected void initListener() {
        if (isModSignUp) {
            web_view.setOnScrollChangedListener(this);
        }

        mX5WebViewUtil.setShowOutlinkMenuListener(new X5WebViewUtil.IShowOutlinkMenuListener() {
            @Override
            public void ShowOutlink() {
                showOutlinkMenu = true;
            }
        });
        //刷新监听
        if (webRefresh != null) {
            webRefresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Reloads mCurrentUrl, which onPageStarted keeps on the latest page, not the
                    // first address.
                    mX5WebViewUtil.loadUrl(mCurrentUrl);
                }
            });
        }
        web_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                interceptTouchAction(event);
                return false;
            }
        });


        //长按图片弹出保存图片对话框
        web_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = web_view.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    String extra = result.getExtra();
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(
                                mContext.getContentResolver(), Uri.parse(extra));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    WebViewUtil.showSavePicDialog(mContext, bitmap, extra);
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 切换tab时按配置回退并重新设置WebView
     *
     * @param bundle
     */
    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        Boolean isTabChangeGoBack = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isTabChangeGoBack", "0"));
        if (isTabChangeGoBack) {
            if (webCanGoBack()) {
                webGoBack();
            }
            clearCookie();
            web_view.setWebChromeClient(mX5WebViewUtil.new GeoClient());
            web_view.setWebViewClient(new X5BridgeWebViewClient(web_view, new OnWebViewClient()));
        }
    }

    /**
     * 请求带有绑定参数
     *
     * @param bundle
     */
    @Override
    public void setData(Bundle bundle) {
        super.setData(bundle);
        if (Util.isEmpty(mParams)) {
            mParams = bundle.getString("mxu_params");
            if (!Util.isEmpty(mParams)) {
                isHideProgress = mParams.contains("showProgress=0"); //1显示 0 隐藏进度条
            }
        }
        if (Util.isEmpty(mUrl)) {
            mUrl = bundle.getString("outLink");
        }

        // Never null after this line, so the later contains calls on mCurrentUrl are safe from a
        // null value.
        mCurrentUrl = TextUtils.isEmpty(mUrl) ? "" : mUrl;
        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("file://")) {
            mUrl = mUrl.replace("file://", "file:///android_asset/");
        }
        if (!Util.isEmpty(mCurrentUrl)) {
            //判断现在是否需要显示自定义菜单
            showOutlinkMenu = mUrl.contains("showOutlinkMenu=1");
            webSpecialBack = mUrl.contains("webSpecialBack=1");
        }
        isModSignUp = bundle.getBoolean("is_sign_up", false);
        // isSubActivityWeb checks for a WebActivity context, so any other host counts as an H5 web
        // page.
        isH5Web = !isSubActivityWeb(); //非WebActivity均说明不是h5web
        adBean = (CustomAdBean) bundle.getSerializable("serializable_bean");

        //为了子类扩展用
        mainTab = bundle.getBoolean("maintab");
        containerSign = bundle.getString("sign_of_listcontainer");
        bundleParamID = bundle.getString("id", "");
    }

    /**
     * With webStyle "1" the refresh button is shown 15 dp from the right and
     * attrs/webRefreshMarginBottom dp from the bottom; otherwise it is hidden. The bottom margin
     * of the WebView keeps it clear of the tab bar. It comes from the bundle's MENU_HEIGHT, or,
     * for a tabbed main tab outside the "more" module, from attrs/menuActualHeight, falling back
     * to attrs/menuHeight and then 0. With a height of 0 the margin is left unchanged.
     */
    private void setShownStyle(Bundle bundle) {
        if (TextUtils.equals("1", webStyle)) {
            float marginBottom = ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, "attrs/webRefreshMarginBottom", 0);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webRefresh.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(0, 0, Util.dip2px(15), Util.dip2px(marginBottom));
                webRefresh.setLayoutParams(layoutParams);
            }

            webRefresh.setVisibility(View.VISIBLE);
        } else {
            webRefresh.setVisibility(View.GONE);
        }
        //处理主的WebView web_view显示在tabbar
        int menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign) && mainTab && menuHeight == 0
                && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                    "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                            "attrs/menuHeight", 0));
        }
        if (menuHeight > 0) {
            // The margin is set through whichever layout parameter type the parent gave the
            // WebView; any other type is left untouched.
            if (web_view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) web_view.getLayoutParams();
                lp.setMargins(0, 0, 0, menuHeight == 0 ? Util.toDip(50) : Util.toDip(menuHeight));
                web_view.setLayoutParams(lp);
            } else if (web_view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) web_view.getLayoutParams();
                lp.setMargins(0, 0, 0, menuHeight == 0 ? Util.toDip(50) : Util.toDip(menuHeight));
                web_view.setLayoutParams(lp);
            }
        }
    }

    /**
     * 只传递URL不带参
     *
     * @param outLink
     */
    @Override
    public void setData(String outLink) {
        // Wraps the link as outLink and goes through setData(Bundle), so every other flag is read
        // from an empty bundle.
        Bundle bundle = new Bundle();
        bundle.putString("outLink", outLink);
        setData(bundle);
    }


    /**
     * With a known mUrl the page loads at once. Otherwise the configured webview_url is requested
     * with an empty m_id, and the "url" field of the reply becomes both mUrl and mCurrentUrl. The
     * finally block runs even when the JSON cannot be parsed: if mUrl is still empty the callback
     * shows failure. Both listeners return early when the activity is gone or finishing.
     */
    @Override
    public void showData() {
        if (!TextUtils.isEmpty(mUrl)) {//说明有正确的链接，这时不用请求数据了
            if (callBack != null) {
                callBack.showData();
            }
            showDataWitUrl();
            return;
        }
        if (callBack != null) {
            callBack.showLoading();
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
                "webview/webview_url");
        url += "&m_id=";
        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        if (mActivity == null || mActivity.isFinishing())
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            mUrl = JsonUtil.parseJsonBykey(jsonObject, "url");
                            mCurrentUrl = mUrl;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            if (!TextUtils.isEmpty(mUrl)) {
                                if (callBack != null) {
                                    callBack.showData();
                                }
                                showDataWitUrl();
                            } else if (callBack != null) {
                                callBack.showFailure();
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (mActivity == null || mActivity.isFinishing())
                            return;
                        if (callBack == null) {
                            return;
                        }
                        callBack.showFailure();
                    }
                });
    }

    /**
     * Loads mCurrentUrl 100 ms later on the shared handler; nothing happens if it is empty at that
     * time.
     */
    public void showDataWitUrl() {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mCurrentUrl)) {
                    mX5WebViewUtil.loadUrl(mCurrentUrl);
                }
            }
        }, 100);
    }

    @Override
    public void reload() {
        // Reloads the original mUrl, not the page the user has moved to.
        super.reload();
        mX5WebViewUtil.loadUrl(mUrl);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        mX5WebViewUtil.loadUrl(url);
    }

    //可见时重新加载，不可见时暂停WebView
    @Override
    public void fragmentVisible(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && dataView != null && web_view != null) {
            if (mX5WebViewUtil == null) {
                initUtils();
            }
            loadWebViewUrl();
        }
        if (isVisibleToUser) {
            if (mX5WebViewUtil != null) {
                mX5WebViewUtil.onResume();
            }
        } else {
            if (mX5WebViewUtil != null) {
                mX5WebViewUtil.onPause();
            }
            if (web_view != null) {
                //暂停页面内的视频
                web_view.evaluateJavascript(stopPlayJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }
    }

    /**
     * 加载连接
     */
    private void loadWebViewUrl() {
        Util.setHTTPCookieToX5WebView(mContext, mCurrentUrl);
        if (mCurrentUrl.contains("avoidlogin")) {
            web_view.getSettings().setUserAgentString("Android/" + Build.VERSION.RELEASE + "TzptApp/" + Util.getVersionName(mContext));
            getExtraParam();
        } else {
            if (!mCurrentUrl.contains("avoid_useragent")) {
                String userAgentString = web_view.getSettings().getUserAgentString();
                web_view.getSettings().setUserAgentString(userAgentString + " " + Util.getUserAgent());
            }
            showData();
        }
    }

    /**
     * 传递的参数
     */
    public void getExtraParam() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    web_view.clearHistory();
                    getParams();
                }
            });
        } else {
            getParams();
        }
    }

    public void getParams() {


        String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map,
                "m_appointment");
        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(urlParmas)) {
            showData();
            return;
        }

        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            urlParmas = obj.optString("result");

                            if (!urlParmas.startsWith("&"))
                                urlParmas = "&" + urlParmas;

                            mCurrentUrl += urlParmas;

                            showData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                    }
                });
    }

    /**
     * 清除当前会话的Cookie,以便于使用不同的账号登陆
     */
    private void clearCookie() {
        // createInstance runs first so that CookieSyncManager.getInstance below has an instance to
        // return.
        CookieSyncManager.createInstance(mActivity);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        web_view.clearCache(true);
        // Reloads mUrl after the wipe. The delayed step waits one second and then clears history,
        // so the reloaded page becomes the first entry and Back cannot reach pages loaded under
        // the old cookies.
        mX5WebViewUtil.loadUrl(mUrl);
        web_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateButton();
                web_view.clearHistory();
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning from the sign-up edit page (isNeedFeresh set by goToSignUp) wipes cookies and
        // reloads once; every other start only refreshes the buttons.
        if (isModSignUp && isNeedFeresh) {
            isNeedFeresh = false;
            clearCookie();
        } else {
            updateButton();
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        if (null != web_view) {
            web_view.onResume();
        }
        // A result from authentication is held until now and handed to the page, together with the
        // living-check path when there is one, then the pending state is reset so it is delivered
        // once.
        if (authenticationCallBack) {
            mX5WebViewUtil.authenticationHandlerCallBack(authenticationSuccess, isLivingCheck, livingCheckFilePath);
            authenticationCallBack = false;
            isLivingCheck = false;
            livingCheckFilePath = "";
        }
        if (mX5WebViewUtil != null && mX5WebViewUtil.getWebViewLifeCycle() != null) {
            mX5WebViewUtil.getWebViewLifeCycle().onResume();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        if (web_view != null) {
            web_view.onPause();
        }
        if (mX5WebViewUtil != null && mX5WebViewUtil.getWebViewLifeCycle() != null) {
            mX5WebViewUtil.getWebViewLifeCycle().onPause();
        }
        try {
            // When the activity is finishing, destroy runs now instead of waiting for onDestroy;
            // exceptions here are only printed.
            super.onPause();
            if (mActivity.isFinishing()) {
                this.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            this.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WebView itself is destroyed and set to null only while the activity is finishing. Login,
     * event-bus and receiver registrations and the util are always released, and isDestroy stops a
     * second pass.
     */
    private void destroy() {
        if (isDestroy) {
            return;
        }
        if (mX5WebViewUtil != null && mX5WebViewUtil.getWebViewLifeCycle() != null) {
            mX5WebViewUtil.getWebViewLifeCycle().onDestroy();
        }
        isDestroy = true;
        if (mActivity.isFinishing() && null != web_view) {
            web_view.destroy();
            web_view = null;
        }
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
        }
        if (null != mX5WebViewUtil) {
            mX5WebViewUtil.destory();
        }
    }

    // 当WebView所处的Activity的 android:configChanges="orientation"的时候使用
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only when the util has a lifecycle object; landscape hides the refresh button, and
        // portrait shows it again only for webStyle "1".
        if (mX5WebViewUtil != null && mX5WebViewUtil.getWebViewLifeCycle() != null) {
            mX5WebViewUtil.getWebViewLifeCycle().onConfigurationChanged(actionBar, newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                webRefresh.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                    && TextUtils.equals("1", webStyle)) {
                webRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Request codes are routed to the util: 112 for camera data, 1 for chosen files, 2 with
        // result 2 to reload, and 14 to 16 for system results; any other code is treated as a
        // payment result.
        if (requestCode == 112) {
            mX5WebViewUtil.handlerCameraResultData(resultData);
        } else if (requestCode == 1) {
            mX5WebViewUtil.handlerResultData(resultData);
        } else if (requestCode == 2 && resultCode == 2) {
            showData();
        } else if (requestCode == 14 || requestCode == 15 || requestCode == 16) {
            mX5WebViewUtil.handlResuleDataBySystem(resultCode, resultData);
        } else {
            mX5WebViewUtil.handlerPayInvoke(resultData);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // For 648, startRecord runs for each granted entry (0) until the first denied one, where
        // the loop stops. If audio permission is still missing afterwards, a dialog offers to ask
        // again with the same code 648.
        switch (requestCode) {
            case 648:
                for (int i : grantResults) {
                    if (i == 0) {
                        mX5WebViewUtil.startRecord();
                    } else {
                        break;
                    }
                }
				// 没有录音权限时提示
                if (!com.zenbefen.android.factory.util.PermissionUtil.Audio(mContext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(getResources().getString(R.string.permission_audio));
                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Casts mContext to Activity, so this path needs a component built
                            // with an activity context.
                            com.zenbefen.android.factory.util.PermissionUtil.AudioPermission((Activity) mContext, 648);
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(EventBean bean) {
        super.onEventMainThread(bean);
        if (bean == null) {
            return;
        }
        // Routes bus events into the page through the util. Picked image paths are passed on only
        // when the list is not empty. Scan results report "1" with text and "0" without.
        // Authentication results are only stored for onResume: a plain Boolean in one case, and a
        // Bundle with success flag and file path for the living check.
        if (TextUtils.equals(Bimp.imageSelectedItemAction, bean.action)) {
            //web_view发送消息要求选择图片，回调
            ArrayList<String> send_webview_imglist = (ArrayList<String>) bean.object;
            if (send_webview_imglist != null && send_webview_imglist.size() > 0) {
                mX5WebViewUtil.chooseImage(send_webview_imglist);
            }

        } else if (EventUtil.isEvent(bean, "qrcode_sign", "qrcode_action")) {
            //bean.object==null 没有扫出结果
            String str_qrcode = (String) bean.object;
            if (!Util.isEmpty(str_qrcode)) {//有结果
                mX5WebViewUtil.scanQrObserver("1", str_qrcode);
            } else {//无结果
                mX5WebViewUtil.scanQrObserver("0", str_qrcode);
            }
        } else if (EventUtil.isEvent(bean, "weixin", "weixin_entry_action")) {
            Map map = mX5WebViewUtil.getResultMap((String) bean.object);
            mX5WebViewUtil.bindingWeChatObserver(map);
        } else if (TextUtils.equals(bean.action, "ACTION_AUTHENTICATION_CALLBACK")) { //实名认证 或 刷脸模糊认证拉起
            isLivingCheck = false;
            authenticationCallBack = true;
            authenticationSuccess = (boolean) bean.object;
        } else if (TextUtils.equals(bean.action, "ACTION_AUTHENTICATION_CALLBACK_LIVING_CHECK")) { //刷脸活检认证拉起
            Bundle bundle = (Bundle) bean.object;
            authenticationCallBack = true;
            isLivingCheck = true;
            authenticationSuccess = bundle.getBoolean("authen_callback_success", false);
            livingCheckFilePath = bundle.getString("authen_callback_filepath", "");
        } else if (EventUtil.isEvent(bean, "sign", Constants.RefreshData)) {
            // The refresh event only scrolls to the top, and only while this component is visible.
            if (isVisibleToUser) {
                web_view.getView().scrollTo(0, 0);
            }
        } else if (EventUtil.isEvent(bean, "mandbind_sign", "mandbind_action")) {// 绑定成功之后重新刷webview
            try {
                // Reloads mCurrentUrl after a binding; exceptions are printed so a failed reload
                // does not escape the bus callback.
                mX5WebViewUtil.loadUrl(mCurrentUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (EventUtil.isEvent(bean, "share_success_sign", "share_success_action")) {
            mX5WebViewUtil.OnShareSuccessObserver("1");
        } else if (EventUtil.isEvent(bean, "share_error_sign", "share_error_action")) {
            mX5WebViewUtil.OnShareSuccessObserver("0");
        }else if(EventUtil.isEvent(bean, "ReadNewsService", "finsh_state")){
            mX5WebViewUtil.OnReadH5NewsContent("0");
        
        }
    }

    /**
     * Drives isH5Web in setData.
     */
    @Override
    protected boolean isSubActivityWeb() {
        return mContext instanceof WebActivity;
    }

    //处理webView默认不能置顶
    @Override
    public void scrollTo(final int x, final int y) {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (web_view != null && web_view.getX5WebViewExtension() != null) {
                    web_view.getX5WebViewExtension().scrollTo(0, 0);
                }
            }
        }, 50);
    }

    @Override
    public X5BridgeWebView getWebView() {
        return web_view;
    }

    //WebView是否可以返回
    @Override
    public boolean webCanGoBack() {
        // Null-safe because destroy can set web_view to null.
        if (web_view != null) {
            return web_view.canGoBack();
        } else {
            return false;
        }
    }

    //WebView返回
    @Override
    public void webGoBack() {
        if (web_view != null && web_view.canGoBack()) {
            web_view.goBack();
        }
    }

    /**
     * Attached only in sign-up mode; forwards the scroll position to the callback.
     */
    @Override
    public void onScrollChanged(int l, int t) {
        if (web_view == null)
            return;
        callBack.onScrollChanged(l, t);
    }

    // 外部分享调用
    @Override
    public void goShareInvoke() {
        mX5WebViewUtil.goShareInvoke(ConvertUtils.outFirstNotEmpty(mX5WebViewUtil.share_title, mX5WebViewUtil.page_share_title),
                ConvertUtils.outFirstNotEmpty(mX5WebViewUtil.share_content, mX5WebViewUtil.page_share_content),
                ConvertUtils.outFirstNotEmpty(mX5WebViewUtil.share_content_url, mX5WebViewUtil.page_share_content_url),
                ConvertUtils.outFirstNotEmpty(mX5WebViewUtil.share_imgurl, mX5WebViewUtil.page_share_imgurl),
                mX5WebViewUtil.hideShare);
    }

    public void updateButton() {
        callBack.updateButton();
    }

    /**
     * Wraps the bridge client with checks on each address, page-start tracking and post-load
     * script injection.
     */
    private class OnWebViewClient extends HogeX5BridgeWebViewClient {

        /**
         * Returning true stops the WebView from loading the address itself. The checks run in
         * order: one private scheme is dropped, schemes WebSchemeUtil handles go to the app, and
         * _ddtarget=push addresses open natively. The two map pages are loaded again without their
         * query. A hit test of known type sends the filtered share address to the parent client.
         * An unknown-type http address returns flag, and any other unknown-type address is not
         * loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean flag) {
            if (url.startsWith("bytedance://")) {
                return true;
            }//私有协议
            if (WebSchemeUtil.goScheme(mActivity, url)) {
                return true;
            }

            Log.e("WebViewTAG", "overLoading " + url);
            if (url.contains("_ddtarget=push")) {//如果存在就要开启宿主分享，不加载这链接
                Go2Util.goTo(mContext, null, url, null, null);
                return true;
            }
            //指定的地图页面去掉html?之后的参数重新加载
            dealWithLSGJUrl(view, url, "https://www.transit.example/h5app/pages/map/bicycel.html",
                    "https://www.transit.example/h5app/pages/map/bus.html");
            WebView.HitTestResult result = web_view.getHitTestResult();
            if (null != result) {
                int type = result.getType();
                if (type != WebView.HitTestResult.UNKNOWN_TYPE) {
                    if (url.contains("_ddtarget=push")) {//如果存在就要开启宿主分享，不加载这链接
                        Go2Util.goTo(mContext, null, mX5WebViewUtil.getFilterUrlOfShare(url), null, null);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, mX5WebViewUtil.getFilterUrlOfShare(url), flag);
                    }
                } else if (type == WebView.HitTestResult.UNKNOWN_TYPE && url.startsWith("http")) {
                    return flag;
                } else {//不是http的链接，都不加载
                    return true;
                }
            }

            return flag;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            callBack.onPageStarted(url);
            mCurrentUrl = url;
            //分享的链接更新了要及时更新
            mX5WebViewUtil.page_share_content_url = url;
            setMeituanParam(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //有预约id时传给页面
            if (!Util.isEmpty(bundleParamID) && !TextUtils.isEmpty(mUrl)
                    && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                submitJsGetID();
            }

            // 加载Js代码
            mX5WebViewUtil.loadUrl("javascript:window.handler.show(document.documentElement.outerHTML);");
            //如果存在js交互
            mX5WebViewUtil.loadUrl("javascript:(function(){window.HasBridge=true;})()");

            //如果js没有设置完整的分享属性，进来设置分享信息
            if (TextUtils.isEmpty(mX5WebViewUtil.share_title) || TextUtils.isEmpty(mX5WebViewUtil.share_content)
                    || TextUtils.isEmpty(mX5WebViewUtil.share_content_url) || TextUtils.isEmpty(mX5WebViewUtil.share_imgurl)) {
                handler.sendEmptyMessageDelayed(13, 150);
            }
            if (url.contains("needDynamicUpdateShareInfo=1")) {//如果访问网址需要动态获取分享信息
                X5WebViewUtil.isNeedDynamicUpdateShareInfo = true;
                handler.sendEmptyMessageDelayed(14, 150);
            }

            //在匹配到美团需要联动响应的元素后 操作延时执行：web_view的dom树不是加载完后就结束了
            long delay = isMeituanUrl || isMeituanMoviePayurl ? 100 : 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBack.onPageFinished(url);

                    if (callBack != null) {
                        callBack.showData();
                    }
                    updateButton();
                    //写入统计
                    if (web_view != null) {
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getWebParamsForH5(mContext,
                                web_view.getTitle(), mUrl));
                    } else {
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getWebParamsForH5(mContext,
                                "", mUrl));
                    }
                    // A null event makes interceptTouchAction call swiperAdroid once the page is
                    // ready, without waiting for a touch.
                    interceptTouchAction(null);
                }
            }, delay);

            //返回页面清除
            if (url.equals(mCurrentUrl) && ishomePage) {
                web_view.clearHistory();
                web_view.clearDisappearingChildren();
                ishomePage = false;
            }
            // "3" is the code for load finished, the same one used in the doc comment of
            // feedBackAdStatistics.
            feedBackAdStatistics("3");
        }

        /**
         * 网页加载错误
         */

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // For error code -8, the failing address is decoded and its errorMessage query
            // parameter is shown as a five-second toast; parse errors are ignored.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == -8) {
                try {
                    Uri uri = Uri.parse(Uri.decode(failingUrl));
                    String errorMessage = uri.getQueryParameter("errorMessage");
                    CustomDialog.showToast(mContext, errorMessage, 5000, true);
                } catch (Exception e) {
                }
            }
            updateButton();
            // "4" reports a failed load, and only if no result was sent before.
            feedBackAdStatistics("4");
        }
    }


    /*************** Js交互部分 ****************/
    public class X5BridgeJSCallback extends InfoJSCallbackImpl {

        public X5BridgeJSCallback(X5WebViewUtil mX5WebViewUtil) {
            super(mX5WebViewUtil);
        }

        /**
         * Bridge calls arrive off the main thread, so showData is posted to handler before it
         * touches views.
         */
        @Override
        @JavascriptInterface // 刷新页面
        public void onRefresh() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CompWeb.this.showData();
                }
            });
        }

    }

    /**
     * Sign-up variant of the bridge; each method posts its work to handler.
     */
    public class SignUpJavaScript extends X5BridgeJSCallback {
        public SignUpJavaScript(X5WebViewUtil mX5WebViewUtil) {
            super(mX5WebViewUtil);
        }

        /**
         * Passes name, address and coordinates to the sign-up map page; the longitude goes under
         * the key "log". Clearing isNeedFeresh keeps onStart from reloading when the user comes
         * back.
         */
        @Override
        @JavascriptInterface // 跳转地图
        public void goToMap(final String address, final String lat, final String lng, final String name) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("address", address);
                    bundle.putString("log", lng);
                    bundle.putString("lat", lat);
                    bundle.putString("sign", CompWeb.this.bundle != null ? CompWeb.this.bundle.getString("mod_sign", "") : "");
                    isNeedFeresh = false;
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModSignUpStyle2Map", null), "", "", bundle);
                }
            });
        }

        /**
         * Without a token the user is sent to login. Otherwise isNeedFeresh is set so that onStart
         * reloads on return, and the edit page opens with this component's bundle.
         */
        @JavascriptInterface // 跳转报名
        public void goToSignUp() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //未登录
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), null);
                    } else {
                        isNeedFeresh = true;
                        Go2Util.goTo(mContext, Go2Util.join(CompWeb.this.bundle.getString("mod_sign", ""), "ModSignUpStyle2Edit", null), "", "", CompWeb.this.bundle);
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void makeTel(final String tel) {
            // Shows a confirm dialog; only the dial button starts the ACTION_CALL intent for the
            // number.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CustomDialog dialog = new CustomDialog(mContext);
                    dialog.show(Util.getString(R.string.web_dial_tel), tel,
                            new String[]{Util.getString(R.string.web_dial), Util.getString(R.string.web_cancel)}, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AutoTrackerAgent.onViewClick(view);
                                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                                    mActivity.startActivity(intent);
                                }
                            }, null);
                }
            });
        }

        /**
         * Parses the page's share JSON into the util's page_share_ fields and opens the share
         * screen. page_share_content is left alone when hasBrief is set. The image address is host
         * + dir + filepath + filename, e.g. "h/" "d/" "f/" "n.jpg" gives "h/d/f/n.jpg". A missing
         * "pic" object throws JSONException, which is printed, and the share screen is not opened.
         */
        @JavascriptInterface
        public void getShareData(final String shareData) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(shareData);
                        if (!CompWeb.this.mX5WebViewUtil.hasBrief) {
                            CompWeb.this.mX5WebViewUtil.page_share_content = JsonUtil.parseJsonBykey(jsonObject, "content");
                        }
                        CompWeb.this.mX5WebViewUtil.page_share_title = JsonUtil.parseJsonBykey(jsonObject, "content");
                        CompWeb.this.mX5WebViewUtil.page_share_content_url = JsonUtil.parseJsonBykey(jsonObject, "content_url");
                        JSONObject pic = jsonObject.getJSONObject("pic");
                        String imgurl = JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
                        CompWeb.this.mX5WebViewUtil.page_share_imgurl = imgurl;
                        CompWeb.this.mX5WebViewUtil.hideShare = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("content", CompWeb.this.mX5WebViewUtil.page_share_content);
                        bundle.putString("pic_url", imgurl);
                        bundle.putString("title", CompWeb.this.mX5WebViewUtil.page_share_title);
                        bundle.putString("content_url", CompWeb.this.mX5WebViewUtil.page_share_content_url);
                        Go2Util.goShareActivity(mContext, sign, bundle, null);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // 美团联动(与webview交互,显示JS加载进来的HTML文件)
    public class MeituanJSHandler {
        /**
         * Called by the show script injected in onPageFinished with the page's full HTML. Header
         * scripts run for isMeituanUrl or isWanda3DUrl pages, the pay header for
         * isMeituanMoviePayurl, and the title cleanup for isMeituanUrl or resetTitle. Share-data
         * and video scripts run for every page.
         */
        @SuppressLint("NewApi")
        @JavascriptInterface
        public void show(String html) {
            handler.post(new Runnable() {

                @SuppressLint("NewApi")
                @Override
                public void run() {
                    try {
                        if (isMeituanUrl || isWanda3DUrl) {
                            // 联动头部设置,包括登录
                            mX5WebViewUtil.loadMeituanJs();
                        }

                        mX5WebViewUtil.getShareDataJs();

                        if (isMeituanMoviePayurl) {
                            mX5WebViewUtil.loadMeituanJsOfCs_Header();
                        }

                        // 标题样式处理（去除不通用的美团字样）
                        if (isMeituanUrl || resetTitle) {
                            mX5WebViewUtil.removeMeituanTextJs();
                        }

                        mX5WebViewUtil.loadVideoJs(html);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * For every listed address contained in url, cuts the text after "html?" and loads what
     * remains. For example ".../bus.html?x=1" becomes ".../bus.html?". An empty list does nothing.
     */
    private void dealWithLSGJUrl(WebView view, String url, String... dealUrls) {
        if (dealUrls == null) return;
        List<String> dealUrlList = Arrays.asList(dealUrls);
        if (ListUtils.isEmpty(dealUrlList)) return;

        for (String dealUrl : dealUrls) {
            if (url.contains(dealUrl)) {//去掉html?之后的参数重新加载
                view.loadUrl(url.replace(url.substring(url.indexOf("html?") + 5), ""));
            }
        }
    }

    //美团处理
    private void setMeituanParam(String url) {
        isMeituanUrl = url.contains("_outlink=true")
                || (url.contains("m.maoyan") && url.contains("tmp=buy"));
        resetTitle = !isMeituanUrl && url.contains("_outlink=false");
        isMeituanMoviePayurl = url.contains("mpay.meituan.com")
                && url.contains("payment/index.html");
        isWanda3DUrl = url.contains("isWanda%3Dtrue");
    }

    /**
     * @param i 3 加载结束 4 加载失败
     */
    private void feedBackAdStatistics(String i) {
        // Reports at most once per instance and only when an ad record was passed in the bundle.
        if (isAdStatisticFinished) return;
        if (adBean == null) return;

        Util.customADStatistics(mContext, i, adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), null);
        isAdStatisticFinished = true;
    }

    /**
     * Sends id, access_token, appid and appkey as one JSON object to the page's getID function,
     * for example getID({"id":"5",...}). HashMap gives no fixed key order.
     */
    private void submitJsGetID() {
       
        StringBuffer paramStrBuffer = new StringBuffer()
                .append(bundleParamID)
                .append(",")
                .append(Variable.SETTING_USER_TOKEN)
                .append(",")
                .append(Variable.ANDROID_ID)
                .append(",")
                .append(Variable.ANDROID_KEY);
      

        //将id及token等参数传给页面的getID方法
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", bundleParamID);
        paramMap.put("access_token", Variable.SETTING_USER_TOKEN);
        paramMap.put("appid", Variable.ANDROID_ID);
        paramMap.put("appkey", Variable.ANDROID_KEY);
        mX5WebViewUtil.loadUrl("javascript:getID(" + JsonUtil.map2json(paramMap) + ")");
    }

    //开启禁用拦截的控制
    private void interceptTouchAction(MotionEvent event) {
        // Only for addresses with interceptTouch=1 or fusion/outlinkIndex. ACTION_DOWN or a null
        // event call swiperAdroid. On ACTION_MOVE the slider box comes from the util, and its
        // corners are scaled with Util.toDip. A move inside the box, e.g. x between toDip(startX)
        // and toDip(sliderX), keeps parents from stealing the gesture; a move outside lets them
        // intercept again.
        if (mCurrentUrl.contains("interceptTouch=1") || mCurrentUrl.contains("fusion/outlinkIndex")) {
            if (event == null) {
                web_view.loadUrl("javascript:swiperAdroid()");
                return;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    web_view.loadUrl("javascript:swiperAdroid()");
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    sliderX = mX5WebViewUtil.getSliderX();
                    sliderY = mX5WebViewUtil.getSliderY();
                    startX = mX5WebViewUtil.getStartSliderX();
                    startY = mX5WebViewUtil.getStartSliderY();
                    if (Util.toDip(startX) < event.getX() && event.getX() < Util.toDip(sliderX)
                            && Util.toDip(startY) < event.getY() && event.getY() < Util.toDip(sliderY)) {
                        web_view.requestDisallowInterceptTouchEvent(true);
                    } else {
                        web_view.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
        }
    }

    //初始化注册事件
    private void initRegisterReceiver() {
        // Listens for the action named package name + ".complete". From API 33 it uses the
        // overload that takes the not-exported flag, so only this app can send it.
        playreceiver = new PlayCompletionBroadCastReceiver();
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(playreceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(playreceiver, filter);
        }
    }

    /**
     * 播放完成广播，通知页面
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tells the page through the util that playback has finished.
            mX5WebViewUtil.VoiceTimeObserver();
        }
    }

    @SuppressLint("HandlerLeak")
     protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    showData();
                    break;
                case 12:
                    String json = (String) msg.obj;
                    showToast(json);
                    break;
                case 14://分享内容信息
                    mX5WebViewUtil.loadUrl("javascript:window.android.getShareContent(document.getElementById('hoge_share_title').value,document.getElementById('hoge_share_brief').value,"
                            + "document.getElementById('hoge_share_contentURL').value,document.getElementById('hoge_share_imageLink').value);");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards the page's permission request to a BaseFragmentActivity host and reports grant or
     * denial. Any other context type makes no request and never invokes the callback.
     */
    protected IWebViewPermission webViewPermission = new IWebViewPermission() {
        @Override
        public void requestWebPermission(String[] permissionArray, final IWebViewPermissionCallBack iWebViewPermissionCallBack) {
            if (mContext instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) mContext).requestPermission(0, permissionArray, new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        iWebViewPermissionCallBack.callback(true);
                    }

                    @Override
                    public void permissionsDenied() {
                        iWebViewPermissionCallBack.callback(false);
                    }
                });
            }
        }
    };
}
