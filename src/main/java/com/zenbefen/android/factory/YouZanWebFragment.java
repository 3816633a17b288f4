/*
 * Shows a web page inside a web view and builds an action bar whose buttons track the page
 * history. The home URL comes from the constructor, the "outLink" argument, or, when both are
 * empty, from a configured API whose JSON reply carries a "url" field. The action bar is rebuilt
 * by initActionBar, updateButton and updateImageState, which call one another as pages start,
 * finish or fail. The nested web view client keeps currentUrl and dataIsInView current, sets the
 * title and sends reports. Flags such as ishomePage and btnChanged, and the menu ids, are shared
 * state that these methods read and reset.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.NavigateBean;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.constants.WebSchemeUtil;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.youzan.HogeYouZanWebView;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZanWebFragment extends BaseSimpleFragment implements ModuleBackEvent {
    /**
     * Menu id of the outlink menu item; showOutlinkMenu adds it and updateButton removes it.
     */
    private final static int SHOW_OUTLINK_MENU = 0;
    private HogeYouZanWebView web_view;
    /**
     * False while a page is loading, set in onPageStarted; true after onPageFinished or after the
     * URL request returns. onStart schedules loadData only while it is false.
     */
    private boolean dataIsInView = false;
    private ProgressBar progress;
    private View dataView;
    private View webview_gesture_left, webview_gesture_right;
    /**
     * Makes sure the ad statistic is sent at most once, as "3" on the first finished page or "4"
     * on the first error, and only when adBean is present.
     */
    private boolean isFirstIn = true;
    private CustomAdBean adBean;
    @InjectByName
    private LinearLayout request_layout;
    /**
     * Id of the left "return" text view. onMenuClick matches it as the literal 111.
     */
    private final static int GOBACK = 111;
    /**
     * Set when a special back reloads mUrl. onPageFinished clears the history for that load and
     * resets it, and updateButton treats the page as having no history while it is set.
     */
    private boolean ishomePage;
    /**
     * Also used as a handler message code, where it asks for showData.
     */
    private final static int CLEAR_VIEW = 11;
    private final static int CLOSE_VIEW = 20;
    /**
     * mUrl is the home page; currentUrl is the page most recently started, so the two are equal
     * only while the home page is shown.
     */
    private String mUrl;
    private String currentUrl;
    private String m_appointment;
    private String removeInputfileEvent;
    /**
     * Read from "webSpecialBack=1" in the URL. When true, back reloads mUrl instead of stepping
     * through the history.
     */
    private boolean webSpecialBack;
    private String htmlString;
    private boolean resetTitle;
    /**
     * True when the URL contains "showOutlinkMenu=1"; it decides whether showOutlinkMenu adds its
     * item.
     */
    private boolean showOutlinkMenu = false;
    /**
     * setHeaderText changes the title only when this is true.
     */
    private boolean showWebTitle;
    private NavigateBean mNavigateBean;
    private int webNavTextcolor;


    private RelativeLayout rootLayout;
    /**
     * Also a handler message code, which reloads htmlString with currentUrl as its base URL.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. Code 1
     * reloads the stored HTML, code 11 calls showData, and code 12 shows msg.obj as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FILECHOOSER_RESULTCODE:
                    web_view.loadDataWithBaseURL(currentUrl, htmlString, "text/html", "UTF-8", "");
                    break;
                case CLEAR_VIEW:
                    showData();
                    break;
                case 12:
                    showToast((String) msg.obj, 0);
            }
        }
    };

    /**
     * Keeps updateImageState from swapping the back view for the clear or close view more than
     * once while history exists. It is reset when the history empties, and also by updateButton.
     */
    private boolean btnChanged = false;
    /**
     * Lets the base action bar be set up only on the first initActionBar call outside WebActivity,
     * although that method is called again on each rebuild.
     */
    private boolean isFirst = true;
    /**
     * Chooses where the close control sits: a close image in the right menu when true, or a text
     * view on the left when false.
     */
    private boolean navCloseImageBtnOnRight = false;

    /**
     * With this constructor the URL is read from the "outLink" argument in getContentView.
     */
    public YouZanWebFragment() {
    }

    /**
     * A URL passed here takes priority, because getContentView reads "outLink" only when mUrl is
     * empty.
     */
    public YouZanWebFragment(String url) {
        mUrl = url;

    }

    /**
     * Destroys the web view after the base teardown and undoes the LoginUtil registration made in
     * getContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        web_view.destroy();
        LogUtil.log("web module destory");
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * Sends an analytics event named after the module sign, but only when the sign is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(sign)) {
            ThirdStatisticsUtil.onEventUmeng(mContext, sign);
        }
    }

    /**
     * Builds the page view. The web view must be found before its layout params, the web view
     * client and the user agent are set, so this order matters. The first page load is posted at
     * the end by showData.
     */
    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        RelativeLayout mMainView = (RelativeLayout) layoutInflater.inflate(R.layout.outlink_main_layout, null);
        mMainView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        initBaseViews(mMainView);
        Util.registerBeeCloud(module_data);
        // The web view layout is inflated on its own and added at index 0 further down. A
        // ViewGroup draws lower indexes first, so the base views from initBaseViews sit above the
        // web view.
        dataView = mLayoutInflater.inflate(R.layout.youzan_outlink_webview, null);
        rootLayout = (RelativeLayout) dataView.findViewById(R.id.root_layout);
        web_view = (HogeYouZanWebView) dataView.findViewById(R.id.web_view);
        progress = (ProgressBar) dataView.findViewById(R.id.progress);
        webview_gesture_left = dataView.findViewById(R.id.webview_gesture_left);
        webview_gesture_right = dataView.findViewById(R.id.webview_gesture_right);
        adBean = (CustomAdBean) getArguments().getSerializable("serializable_bean");
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = getArguments().getString("outLink");
        }
        currentUrl = mUrl;
        // These flags are read once, from the starting URL only. Pages opened later cannot change
        // them.
        showOutlinkMenu = currentUrl.contains("showOutlinkMenu=1");
        webSpecialBack = currentUrl.contains("webSpecialBack=1");
        // 有赞
        web_view.onSubscribe(mActivity);

        // Geolocation prompts are passed to X5WebViewUtil.askLocation together with the requesting
        // origin and its callback.
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                X5WebViewUtil.askLocation(mActivity, origin, callback);
            }
        });


        // When the main UI is tabbed, the module is not a "more" module and it is a main tab, the
        // web view gets a bottom margin for the tab menu. The height comes from
        // attrs/menuActualHeight, then attrs/menuHeight, then 0. A 0 becomes 50, so with no config
        // the margin is Util.toDip(50).
        maintab = getArguments().getBoolean("maintab");
        if (ConfigureUtils.getMainUI() == MainUI.tabbed
                && !ConfigureUtils.isMoreModule(sign) && maintab) {
            int menuHeight = 0;
            if (!ConfigureUtils.isMoreModule(sign)) {
                menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                        "attrs/menuActualHeight",
                        ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) web_view
                    .getLayoutParams();
            lp.setMargins(0, 0, 0, Util.toDip((menuHeight == 0 ? 50 : menuHeight)));
            web_view.setLayoutParams(lp);
        }
        setModuleData();
        mMainView.addView(dataView, 0);
        // Puts the loading animation into request_layout. onPageFinished hides it 400 ms after a
        // page finishes.
        ConfigureUtils.getLoadingGifView(mContext, request_layout);
        setListener();
        LoginUtil.getInstance(mContext).register(this);
        // Appends the app's agent string to the web view's own agent string, joined by one space.
        String userAgent = web_view.getSettings().getUserAgentString();
        web_view.getSettings().setUserAgentString(userAgent + " " + Util.getUserAgent());
        showData();
        return mMainView;
    }

    private boolean maintab;

    /**
     * showWebTitle is true when the "showWebTitle" config is "0" (its default) or when the host is
     * WebActivity. Any other value hides page titles outside WebActivity. The web nav text colour
     * defaults to #999999.
     */
    private void setModuleData() {
        showWebTitle = "0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "showWebTitle", "0")) || getActivity() instanceof WebActivity;
        navCloseImageBtnOnRight = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navCloseImageBtnOnRight", "0"));
        webNavTextcolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/webNavTextcolor", "#999999");
    }

    /**
     * Builds the action bar. It is called again from updateButton and updateImageState whenever
     * the bar is rebuilt, so each step must tolerate running more than once.
     */
    @Override
    protected void initActionBar() {
        if (getActivity() instanceof WebActivity) {
            actionBar.setBackView(R.drawable.nav_back_selector);
            showOutlinkMenu();
            actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
            actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
            actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        } else {
            if (isFirst) {
                isH5Web = true;
                super.initActionBar();
                isFirst = false;
            }
            actionBar.removeMenu(1);
            actionBar.removeMenu(1);
            showOutlinkMenu();
        }
        // 判断是否使用了快捷导航模块
        String package_platform = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "package_platform", "");
        if ("app-master".equals(package_platform) && !(getActivity() instanceof WebActivity)) {
            String navigate = ConfigureUtils.getMultiValue(module_data, "attrs/navigate", "");
            mNavigateBean = new Gson().fromJson(navigate, NavigateBean.class);
            if (mNavigateBean != null) {
                if (mNavigateBean.getLeft() != null) {
                    // Only the first three left entries become buttons, with ids 3011 + index; any
                    // extra entries are ignored. For example, four entries give buttons 3011, 3012
                    // and 3013.
                    for (int i = 0; i < mNavigateBean.getLeft().size(); i++) {
                        if (i == 0) {
                            actionBar.addLeftView(3011, getMenuImageView(i, mNavigateBean.getLeft().get(i).getButton_icon()));
                        } else if (i == 1) {
                            actionBar.addLeftView(3012, getMenuImageView(i, mNavigateBean.getLeft().get(i).getButton_icon()));
                        } else if (i == 2) {
                            actionBar.addLeftView(3013, getMenuImageView(i, mNavigateBean.getLeft().get(i).getButton_icon()));
                        }
                    }
                }
                // A center entry replaces the title with the launcher icon. Tapping it opens the
                // link of the first center entry.
                if (mNavigateBean.getCenter() != null) {
                    actionBar.removeTitleViews();
                    ImageView imageView = new ImageView(mContext);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(44));
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    ThemeUtil.setImageResource(mContext, imageView, R.drawable.ic_launcher);
                    actionBar.setTitleView(imageView);
                    actionBar.setOnLogoViewClickLisener(new HogeActionBar.LogoViewOnClickListener() {
                        @Override
                        public void onLogoViewClick(View view) {
                            Go2Util.goTo(mContext, "", mNavigateBean.getCenter().get(0).getButton_link(), "", null);
                        }
                    });
                }
                if (mNavigateBean.getRight() != null) {
                    // Right entries work like left ones, with menu ids 3021 to 3023. Their links
                    // are handled in onMenuClick, which also looks for the share keyword.
                    for (int i = 0; i < mNavigateBean.getRight().size(); i++) {
                        if (i == 0) {
                            actionBar.addMenu(3021, getMenuImageView(i, mNavigateBean.getRight().get(i).getButton_icon()));
                        } else if (i == 1) {
                            actionBar.addMenu(3022, getMenuImageView(i, mNavigateBean.getRight().get(i).getButton_icon()));
                        } else if (i == 2) {
                            actionBar.addMenu(3023, getMenuImageView(i, mNavigateBean.getRight().get(i).getButton_icon()));
                        }
                    }
                }
            }
        }

        // Places either the GOBACK text on the left or the close image in the menu, following
        // navCloseImageBtnOnRight.
        if (!navCloseImageBtnOnRight) {
            actionBar.addLeftView(GOBACK, getLeftBackView(webNavTextcolor));

        } else {
            actionBar.addMenu(CLOSE_VIEW, getNavBarImageView(R.drawable.web_close, true));
        }
        // Puts the current page title back after a rebuild, because rebuilding can replace the
        // title views.
        if (web_view != null && !TextUtils.isEmpty(web_view.getTitle())) {
            setHeaderText(web_view.getTitle());
        }
    }

    /**
     * Builds a 15-size, wrap-content text view with the given text and colour. updateImageState
     * uses it for the CLEAR_VIEW control.
     */
    public TextView getLeftClearView(int color, String st) {
        TextView left_textView = Util.getNewTextView(mContext);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        left_textView.setText(st);
        left_textView.setTextSize(15);
        left_textView.setLayoutParams(layoutParams);
        left_textView.setTextColor(color);
        return left_textView;
    }

    public TextView getLeftBackView(int color) {
        TextView left_textView = Util.getNewTextView(mContext);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        left_textView.setText(ResourceUtils.getString(R.string.str_return));
        left_textView.setTextSize(15);
        left_textView.setLayoutParams(layoutParams);
        left_textView.setTextColor(color);
        return left_textView;
    }

    /**
     * Builds a 40 dp square image. With hasDefaultBg it gets 9 dp padding on every side, which
     * leaves 40 - 18 = 22 dp for the icon itself.
     */
    public ImageView getNavBarImageView(int resid, boolean hasDefaultBg) {
        ImageView goBack2 = new ImageView(mContext);
        ThemeUtil.setImageResource(goBack2, resid);
        LayoutParams layoutParams = new LayoutParams(Util.dip2px(40), Util.dip2px(40));
        goBack2.setLayoutParams(layoutParams);
        int padding = hasDefaultBg ? Util.dip2px(9) : 0;
        goBack2.setPadding(padding, padding, padding, padding);
        return goBack2;
    }


    /**
     * 获取复用menu view
     */
    private ImageView getMenuImageView(int position, String picName) {
        String name = picName;
        if (picName.contains(".png")) {
            name = picName.replace(".png", "");
        } else if (picName.contains(".jpg")) {
            name = picName.replace(".jpg", "");
        }
        int fival = ReflectResourceUtil.getDrawableId(mContext, name);

        ImageView imageView = new ImageView(mContext);
        LayoutParams layoutParams = new LayoutParams(Util.toDip(44), Util.toDip(44));
        imageView.setLayoutParams(layoutParams);
        if (fival != 0) {
            ThemeUtil.setImageResource(mContext, imageView, fival);
        }
        return imageView;

    }

    /**
     * Adds the menu item only when the starting URL asked for it. Callers remove SHOW_OUTLINK_MENU
     * first so the item is not added twice.
     */
    private void showOutlinkMenu() {
        if (showOutlinkMenu) {
            actionBar.addMenu(SHOW_OUTLINK_MENU, R.drawable.outlink_menu_selector);
        }
    }

    /**
     * Flags -2 and 111 run the same back logic. With history, back steps one page, or with
     * webSpecialBack it reloads mUrl as the home page. Without history, WebActivity calls goBack.
     * A tabbed, non-more module reloads mUrl instead. Every other case falls through to the base
     * handling of -2.
     */
    @Override
    public void onMenuClick(int flag, View v) {
        switch (flag) {
            case -2:
                if (web_view.canGoBack()) {
                    if (webSpecialBack) {
                        ishomePage = true;
                        updateButton();
                        web_view.loadUrl(mUrl);
                    } else {
                        web_view.pageGoBack();
                    }
                } else if (getActivity() instanceof WebActivity) {
                    goBack();
                } else if (ConfigureUtils.getMainUI() == MainUI.tabbed
                        && !ConfigureUtils.isMoreModule(sign)) {
                    web_view.loadUrl(mUrl);
                    // Clearing one second later gives the new load time to start. That way the
                    // reloaded home page stays as the only history entry, and the buttons are
                    // refreshed to match.
                    web_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            web_view.clearHistory();
                            updateButton();
                        }
                    }, 1000);

                } else {
                    super.onMenuClick(-2, v);
                }
                break;
            // Close and clear both return to the home page. Outside WebActivity in a tabbed,
            // non-more module, this keeps stepping back while the history reports it can go back,
            // then reloads mUrl and clears the history one second later.
            case CLEAR_VIEW:
            case CLOSE_VIEW:
                if (getActivity() instanceof WebActivity) {
                    goBack();
                } else if (ConfigureUtils.getMainUI() == MainUI.tabbed
                        && !ConfigureUtils.isMoreModule(sign)) {
                    while (true) {
                        boolean can = webGoBack();
                        if (!can) {
                            break;
                        }
                    }
                    web_view.loadUrl(mUrl);
                    web_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            web_view.clearHistory();
                            updateButton();
                        }
                    }, 1000);
                } else {
                    super.onMenuClick(-2, v);
                }
                break;
            case 111:
                if (web_view.canGoBack()) {
                    if (webSpecialBack) {
                        ishomePage = true;
                        updateButton();
                        web_view.loadUrl(mUrl);
                    } else {
                        web_view.pageGoBack();
                    }
                } else if (getActivity() instanceof WebActivity) {
                    goBack();
                } else if (ConfigureUtils.getMainUI() == MainUI.tabbed
                        && !ConfigureUtils.isMoreModule(sign)) {
                    web_view.loadUrl(mUrl);
                    web_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            web_view.clearHistory();
                            updateButton();
                        }
                    }, 1000);

                } else {
                    super.onMenuClick(-2, v);
                }
                break;
            // Each left button opens the link of the navigation entry at the same index as its id
            // offset, for example 3012 opens entry 1.
            case 3011:
                Go2Util.goTo(mContext, "", mNavigateBean.getLeft().get(0).getButton_link(), "", null);
                break;
            case 3012:
                Go2Util.goTo(mContext, "", mNavigateBean.getLeft().get(1).getButton_link(), "", null);
                break;
            case 3013:
                Go2Util.goTo(mContext, "", mNavigateBean.getLeft().get(2).getButton_link(), "", null);
                break;
            // A right button whose link is "youZanShare" shares the current page instead of
            // navigating. Any other link is opened through Go2Util.
            case 3021:
                if (!goYouZanShare(mNavigateBean.getRight().get(0).getButton_link())) {
                    Go2Util.goTo(mContext, "", mNavigateBean.getRight().get(0).getButton_link(), "", null);
                }
                break;
            case 3022:
                if (!goYouZanShare(mNavigateBean.getRight().get(1).getButton_link())) {
                    Go2Util.goTo(mContext, "", mNavigateBean.getRight().get(1).getButton_link(), "", null);
                }
                break;
            case 3023:
                if (!goYouZanShare(mNavigateBean.getRight().get(2).getButton_link())) {
                    Go2Util.goTo(mContext, "", mNavigateBean.getRight().get(2).getButton_link(), "", null);
                }
                break;
            default:
                super.onMenuClick(flag, v);
                break;
        }
    }

    /**
     * Returns true only when the link is exactly "youZanShare" and the share was started. A null
     * link returns false.
     */
    private boolean goYouZanShare(String buttonLink) {
        if (TextUtils.equals("youZanShare", buttonLink)) {
            web_view.sharePage();
            return true;
        }
        return false;
    }

    /**
     * When no content is shown yet, loadData runs 500 ms later on the handler from
     * Util.getHandler. The buttons are refreshed on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            Handler handler = Util.getHandler(mContext);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 500);
        }
        updateButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        web_view.onResume();
        // When the home URL contains "koudaitong", the Youzan SDK user is logged out on every
        // resume.
        if (mUrl.contains("koudaitong")) {
            YouzanSDK.userLogout(mContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        web_view.onPause();
    }

    /**
     * Returns whether history existed before the step, so callers can loop until it reports false.
     */
    public boolean webGoBack() {
        boolean can = web_view.canGoBack();
        if (can) {
            web_view.pageGoBack();
        }
        return can;
    }

    /**
     * Shows the loading layout and configures the web view: JavaScript, DOM storage, no caching,
     * and geolocation with its database in the app-private "database" directory. Password saving
     * and file-URL cross access are turned off. It then loads mUrl, or first requests one when
     * mUrl is empty. Tapping the failure layout calls this method again.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadData() {
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        String dir = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);// 密码
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        if (TextUtils.isEmpty(mUrl)) {
            // "&m_id=" is appended to the configured webview/webview_url address, with an empty
            // value.
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "webview/webview_url") + "&m_id=";
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String result) {
                    // The reply can arrive after the fragment has left its activity. In that case
                    // it is dropped before any view is touched.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        mUrl = JsonUtil.parseJsonBykey(dataJson, "url");
                        currentUrl = mUrl;
                        showData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        dataIsInView = true;
                        if (TextUtils.isEmpty(mUrl)) {
                            mRequestLayout.setVisibility(View.GONE);
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        } else {
                            mRequestLayout.setVisibility(View.GONE);
                            mLoadingFailureLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String result) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            showData();
        }
    }

    /**
     * When history first appears, the GOBACK view is replaced by the CLEAR_VIEW text, or the close
     * image is shown on the right. When history is empty, the flag is reset and those controls are
     * removed. On the home page outside WebActivity, all left views and the close image are
     * cleared, and the bar is rebuilt for app-master.
     */
    private void updateImageState() {
        if (!btnChanged && web_view.canGoBack()) {
            btnChanged = true;
            actionBar.removeLeftView(GOBACK);

            if (!navCloseImageBtnOnRight) {
                actionBar.addLeftView(CLEAR_VIEW, getLeftClearView(webNavTextcolor, Util.getString(R.string.str_return)));
            } else {
                View imageView = actionBar.addMenu(CLOSE_VIEW, getNavBarImageView(R.drawable.web_close, true));
                imageView.setVisibility(View.VISIBLE);
            }
        } else if (!web_view.canGoBack()) {
            btnChanged = false;
            actionBar.removeLeftView(CLEAR_VIEW);

            if (navCloseImageBtnOnRight) {
                actionBar.removeMenu(20);
            }
        }
        if (!(getActivity() instanceof WebActivity) && TextUtils.equals(currentUrl, mUrl)) {
            actionBar.removeAllLeftView();

            if (navCloseImageBtnOnRight) {
                actionBar.removeMenu(20);
            }
            String package_platform = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "package_platform", "");
            if ("app-master".equals(package_platform)) {
                initActionBar();
            }
        }
    }

    /**
     * Returns the first string unless it is null or empty. For example, ("", "b") and (null, "b")
     * both give "b", and ("a", "b") gives "a".
     */
    private String outFirstNotEmpty(String string, String string2) {
        if (TextUtils.isEmpty(string)) {
            return string2;
        } else {
            return string;
        }
    }

    /**
     * A fling on the left gesture strip calls goBack, and a fling on the right strip calls the
     * activity's rightClick. Both touch listeners return true, so the strips consume every touch
     * they receive.
     */
    private void setListener() {
        final GestureDetector mygesture = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                goBack();
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        webview_gesture_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mygesture.onTouchEvent(event);
                return true;
            }
        });
        webview_gesture_right.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector mygesture2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector is built on the first touch and kept, so it sees a down together
                // with its later moves, like the left strip's.
                if (mygesture2 == null) mygesture2 = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                            float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        ((HomeEvent) getActivity()).rightClick();
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }
                });
                mygesture2.onTouchEvent(event);
                return true;
            }
        });
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                loadData();
            }
        });
        // Installs the client that keeps currentUrl, dataIsInView and the action bar in step with
        // page loads.
        web_view.setWebViewClient(new OnWebViewClient());
    }

    /**
     * Only RESULT_OK results are forwarded to the web view with their request code, so a cancelled
     * pick is not passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            web_view.receiveFile(requestCode, intent);
        }
    }

    private class OnWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("bytedance://")) {
                return true;
            }

            if(WebSchemeUtil.goScheme(mActivity, url)){
                return true;
            }


            WebView.HitTestResult hitTestResult = web_view.getHitTestResult();
            if(null != hitTestResult){
                if (hitTestResult.getType() == 0) {
                    return false;
                }
                if (url.contains("_ddtarget=push")) {
                    Go2Util.goTo(mContext, null, url, null, null);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            return false;

        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
            dataIsInView = false;
        }

        /**
         * Titles are read 400 ms after the page finishes; an empty title is reported as "".
         * Reports always carry mUrl, not the finished URL. The buttons are refreshed right away
         * and again after the delay.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dataIsInView = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String newTitle = web_view.getTitle();
                    if (!TextUtils.isEmpty(newTitle)) {
                        setHeaderText(newTitle);
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getWebParamsForH5(mContext, web_view.getTitle(), mUrl));
                    } else {
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getWebParamsForH5(mContext, "", mUrl));
                    }
                    updateButton();
                }
            }, 400);
            updateButton();
            // History is cleared only when the finished URL matches the page that last started and
            // a special back asked for the home page. The flag is then reset, so later pages keep
            // their history.
            if (url.equals(currentUrl)) {
                if (ishomePage) {
                    web_view.clearHistory();
                    web_view.clearDisappearingChildren();
                    ishomePage = false;
                }
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.setVisibility(request_layout, View.GONE);
                }
            }, 400);

            // isFirstIn is shared with onReceivedError, so only one of the "3" and "4" statistics
            // is ever sent.
            if (isFirstIn) {
                if (null != adBean) {
                    Util.customADStatistics(mContext, "3",
                            adBean.getAd_outlink(), adBean.getAd_id(),
                            adBean.getAd_title(), null);
                    isFirstIn = false;
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Refreshes the buttons so they match the history even when the page failed.
            super.onReceivedError(view, errorCode, description, failingUrl);
            updateButton();
            if (isFirstIn) {
                if (null != adBean) {
                    Util.customADStatistics(mContext, "4",
                            adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), null);
                    isFirstIn = false;
                }
            }
        }
    }

    /**
     * The load is posted 100 ms later on the handler from Util.getHandler. It is skipped while
     * currentUrl is null or empty.
     */
    private void showData() {
        Handler handler = Util.getHandler(mContext);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(currentUrl)) {
                    web_view.loadUrl(currentUrl);
                }
            }
        }, 100);
    }

    /**
     * Posts the change to the fragment's handler so it runs on that handler's thread. It does
     * nothing when showWebTitle is false.
     */
    public void setHeaderText(final String txt) {
        if (showWebTitle) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    actionBar.setTitleWithLength(txt);
                }
            });
        }
    }

    /**
     * Outside WebActivity with a home URL: when there is history and no home-page reset pending,
     * it shows the back icon and clears btnChanged. Otherwise it clears the left views, the close
     * image and the outlink item, then rebuilds the bar. In WebActivity, or without mUrl, it only
     * re-adds the outlink item. updateImageState always runs last.
     */
    public void updateButton() {
        if (!(getActivity() instanceof WebActivity) && !TextUtils.isEmpty(mUrl)) {
            if (web_view.canGoBack() && !ishomePage) {

                actionBar.setBackView(R.drawable.nav_back_selector);
                btnChanged = false;
                actionBar.removeMenu(1);
                showOutlinkMenu();
            } else {
                actionBar.removeAllLeftView();
                if (navCloseImageBtnOnRight)
                    actionBar.removeMenu(20);
                actionBar.removeMenu(SHOW_OUTLINK_MENU);
                initActionBar();
            }
        } else {
            actionBar.removeMenu(1);
            showOutlinkMenu();
        }
        updateImageState();
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // When attrs/isTabChangeGoBack is on, each new bundle steps back through the history and
        // removes every cookie for all sites. It then clears the cache including disk files,
        // reloads mUrl and clears the history one second later.
        boolean b = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isTabChangeGoBack", "0"));
        if (b) {
            while (true) {
                boolean can = webGoBack();
                if (!can) {
                    break;
                }
            }
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            web_view.clearCache(true);
            web_view.loadUrl(mUrl);
            web_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    web_view.clearHistory();
                    updateButton();
                }
            }, 1000);
        }
    }

    @Override
    public void right2Left() {

    }

    @Override
    public void left2Right() {

    }
}
