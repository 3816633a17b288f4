/*
 * Hosts a CompWeb page inside a fragment for the link passed in the "outLink" argument. onCreate
 * reads the URL and option flags; the first getContentView builds the layout and wires webBase
 * with attributes, arguments, callBack and the progress bar. webBase then reports page events
 * through callBack, which drives the header title, the back and close controls and a scroll-based
 * bar color. The action bar layout depends on whether isSubActivityWeb holds, and menu ids route
 * to going back, closing, or sharing through page JavaScript. Lifecycle and result callbacks go on
 * to webBase once it exists, and screenshot listening runs only between onResume and onPause.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.comp.CompWeb;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenShotListenManager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.factory.views.comp.web.ICompWebCallBack;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

public class X5OutLinkFragment extends BaseSimpleFragment {

    /**
     * Ids 16 to 20 mark this fragment's own bar items so onMenuClick can route them; any other id
     * falls through to the superclass.
     */
    private static final int SHARE_MENU = 16;
    private static final int CLEAR_VIEW = 17;
    private static final int GOBACK = 18;
    private static final int SHOW_OUTLINK_MENU = 19;
    private static final int CLOSE_VIEW = 20;
    /**
     * Created in initX5View during the first getContentView and null before that, which is why
     * most callers check it first.
     */
    protected CompWebBase webBase;
    /**
     * mUrl stays the initial link while mCurrentUrl follows each finished page; updateImageState
     * compares the two to tell whether the first page is showing.
     */
    private String mUrl;
    private String mCurrentUrl;
    /**
     * Written by callBack.enableGoBack; while false the edge gesture strips let touches pass
     * through.
     */
    private boolean enableBack = true;
    /**
     * Set true only by the webSpecialBack branch of onMenuClick; once true, updateButton2 rebuilds
     * the bar as if no history existed.
     */
    private boolean isHomePage = false;
    /**
     * Records that updateImageState already swapped in the return or close control, so it is added
     * once per stretch of back-capable history.
     */
    private boolean btnChanged = false;
    private View webview_gesture_left;
    private View webview_gesture_right;
    protected boolean isModSignUp = false;
    /**
     * Keeps super.initActionBar to a single run for a tab web page, since updateButton2 can call
     * initActionBar again.
     */
    private boolean isMainWebInitActionbarFinished = false;
    protected boolean showOutlinkMenu = false;
    protected boolean webSpecialBack = false;//true 标示webview会后退到首页。
    private ProgressBar progress;
    protected boolean isHideProgress = false;
    private boolean navCloseImageBtnOnRight = false;
    private boolean backToWebHome = false;

    //标示 从更多模块打开的web模块
    private boolean isMoreModule = false;
    private boolean isModuleLevel2 = false;//模块是否在二级栏目有打开模块
    private int webNavTextcolor;
    private int navBarBackground;
    private int navBarTitleColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All options come from the arguments; without them mUrl stays null and none of the URL
        // flags below are set.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("outLink");
            isModSignUp = bundle.getBoolean("is_sign_up", false);
            mCurrentUrl = mUrl;
            String mxuParams = bundle.getString("mxu_params");
            if (!Util.isEmpty(mxuParams)) {
                // Substring test on the extra params, so any text containing "showProgress=0"
                // hides the progress bar.
                isHideProgress = mxuParams.contains("showProgress=0");
            }
        }
        if (!Util.isEmpty(mUrl)) {
            // Plain substring checks on the link itself; a URL holding "showOutlinkMenu=1"
            // anywhere, query or not, turns the menu on.
            showOutlinkMenu = mUrl.contains("showOutlinkMenu=1");
            webSpecialBack = mUrl.contains("webSpecialBack=1");
        }
        if (!Util.isEmpty(mUrl) && mUrl.contains("webtype=vr")) {
            // VR pages get a translucent window; the extra window flag is applied only when the
            // SDK string parses to 11 or higher, and a parse failure just skips it.
            mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            try {
                int version = Integer.parseInt(Build.VERSION.SDK);
                if (version >= 11) {
                    mActivity.getWindow().setFlags(0x1000000, 0x1000000);
                }
            } catch (Exception e) {
            }

        }

        // Created once here; startScreenShotListen and stopScreenShotListen toggle it with resume
        // and pause.
        screenShotListenManager = ScreenShotListenManager.newInstance(getActivity());
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Both flags feed isSubActivityWeb, which decides how the action bar is built.
        isMoreModule = ConfigureUtils.isMoreModule(sign);
        isModuleLevel2 = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""));
        webNavTextcolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/webNavTextcolor", "#999999");
        navBarBackground = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff");
        navBarTitleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff");
        // The default "0" keeps the close control on the left unless the config turns it on.
        navCloseImageBtnOnRight = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navCloseImageBtnOnRight", "0"));

    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // Forwards straight to webBase with no null check, so this must not run before
        // getContentView has created it.
        webBase.setDynamicBundle(bundle);
    }

    @Override
    protected boolean isBelowActionBar() {
        // Sign-up pages lay content under the bar, which initActionBar makes transparent for them.
        if (isModSignUp) {
            return false;
        } else {
            return super.isBelowActionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both hiding and showing through show/hide transactions are passed on here.
        if (webBase != null) {
            webBase.fragmentVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager-style visibility reaches the page the same way as show/hide does.
        if (webBase != null) {
            webBase.fragmentVisible(isVisibleToUser);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built only once and reused; the order matters, since initX5View needs the
        // inflated container, and webBase gets its attributes, data and callBack before init and
        // showData.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.outlink_x5bridge_main, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
            progress = (ProgressBar) mContentView.findViewById(R.id.progress);
            webview_gesture_left = mContentView.findViewById(R.id.webview_gesture_left);
            webview_gesture_right = mContentView.findViewById(R.id.webview_gesture_right);
            initBaseViews(mContentView);
            initX5View();
            webBase.setAttr(mActivity, sign, actionBar);
            webBase.setData(this.getArguments());
            webBase.setCallBack(callBack);
            webBase.init();
            webBase.setAFragment(this);
            webBase.setLoadingProgressBar(progress);
            webBase.showData();
            initListener();

        }

        // The cached view may still be attached from an earlier creation; returning it with a
        // parent would make the framework's addView throw.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Overridable so a subclass can supply another web component; it must set webBase and add it
     * to the container.
     */
    protected void initX5View(){
        FrameLayout layout1 = (FrameLayout) mContentView.findViewById(R.id.container);
        webBase = new CompWeb(mContext);
        layout1.addView(webBase);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // 手势识别
        final GestureDetector leftTouchGesture = new GestureDetector(mContext,
                new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
                });

        // A fling on the right edge strip asks the hosting activity, cast to HomeEvent, to handle
        // rightClick.
        final GestureDetector rightTouchGesture = new GestureDetector(mContext,
                new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
                });

        // Returning true consumes the touch so the page under the strip does not also scroll; when
        // back is disabled the event goes on to the page.
        webview_gesture_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (enableBack) {
                    leftTouchGesture.onTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            }
        });

        webview_gesture_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (enableBack) {
                    rightTouchGesture.onTouchEvent(event);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        // Three layouts: hidden bar, transparent sign-up bar, or the regular web bar split by
        // isSubActivityWeb.
        if (hide_actionBar) {
            Util.setVisibility(actionBar, View.GONE);
        } else if (isModSignUp) {
            actionBar.setBackView(R.drawable.nav_back_selector);
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            // Share stays on unless the module config turns it off, since the default is "1".
            if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "artts/is_show_share", "1"))) {
                actionBar.addMenu(SHARE_MENU, R.drawable.outlink_menu_selector);
            }
            actionBar.setTitle("");
            actionBar.setDividerVisible(false);
            Util.setVisibility(actionBar.getTitleView(), View.GONE);
        } else {
            showOutlinkMenu();
            // Reuses the title of an already loaded page when the bar is rebuilt.
            if (webBase != null && webBase.getWebView() != null && !TextUtils.isEmpty(webBase.getWebView().getTitle())) {
                setHeaderText(webBase.getWebView().getTitle());
            }
            if (!isSubActivityWeb()) {
                // Tab pages run the base setup once and drop menu 1 each time.
                if (!isMainWebInitActionbarFinished) {
                    super.initActionBar();
                }
                isMainWebInitActionbarFinished = true;
                actionBar.removeMenu(1);
            } else {
                // In a sub activity the exit control is either a left "return" text or a right
                // close image, chosen by navCloseImageBtnOnRight.
                if (!navCloseImageBtnOnRight) {
                    actionBar.addLeftView(GOBACK, getLeftBackView(webNavTextcolor));
                } else {
                    actionBar.addMenu(CLOSE_VIEW, getNavBarImageView(R.drawable.web_close, true));
                }
                actionBar.setBackView(R.drawable.nav_back_selector);
                actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);

                // A configured background image wins over the plain navBarBackground color.
                Drawable drawable = ThemeUtil.getDrawable(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", ""));
                if (drawable != null) {
                    actionBar.setBackground(drawable);
                } else {
                    actionBar.setBackgroundColor(navBarBackground);
                }
                actionBar.setTitleColor(navBarTitleColor);

            }
        }
    }

    public void setHeaderText(final String txt) {
        // Posted through webBase so the title change runs on the view's message queue; skipped
        // when the page title is not meant to be shown.
        if (webBase != null && webBase.showWebTitle()) {
            webBase.post(new Runnable() {
                @Override
                public void run() {
                    actionBar.setTitleWithLength(txt);
                }
            });
        }
    }

    @Override
    public void onMenuClick(int menuId, View v) {

        try {
            switch (menuId) {
                // GOBACK and -2 share one path: step back in web history if possible, otherwise
                // leave the page.
                case GOBACK:
                case -2:
                    if (webBase != null && webBase.webCanGoBack()) {
                        // With webSpecialBack the page reloads and is treated as home instead of
                        // stepping back one entry.
                        if (webSpecialBack) {
                            isHomePage = true;
                            updateButton2();
                            webBase.reload();
                        } else {
                            webBase.webGoBack();
                        }
                    } else {
                        // No history left: sub activities are closed, tab pages go through
                        // tabWebViewClose.
                        if (isSubActivityWeb()) {
                            goBack();
                        } else {
                            tabWebViewClose(v);
                        }
                    }
                    break;
                case CLEAR_VIEW:
                case CLOSE_VIEW:
                    // Closing ignores history; backToWebHome is only taken when that flag is set.
                    if (isSubActivityWeb()) {
                        if (backToWebHome) {
                            backToWebHome();
                        } else {
                            goBack();
                        }
                    } else {
                        tabWebViewClose(v);
                    }
                    break;
                case SHARE_MENU:
                    // Sharing is done by the page's own shareData JavaScript function.
                    webBase.loadUrl("javascript:shareData()");
                    break;
                case SHOW_OUTLINK_MENU:
                    if (webBase != null) {
                        webBase.goShareInvoke();
                    }
                    break;
                default:
                    super.onMenuClick(menuId, v);
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void tabWebViewClose(View v) {
        // In the tabbed main UI a web tab cannot be closed, so it resets to its first page; other
        // cases use the superclass handling for -2.
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign) && webBase != null) {
            backToWebHome();
        } else {
            super.onMenuClick(-2, v);
        }
    }

    private void backToWebHome() {
        // Unwinds history, reloads, then after one second clears what history remains and
        // refreshes the bar so the buttons match an empty history.
        clearAllWeb();
        webBase.reload();
        webBase.postDelayed(new Runnable() {
            @Override
            public void run() {
                webBase.getWebView().clearHistory();
                updateButton2();
            }
        }, 1000);
    }

    public void clearAllWeb() {
        // Each call steps back once and recurses while webCanGoBack still holds, so the depth
        // grows with the remaining entries.
        if (webBase != null && webBase.webCanGoBack()) {
            webBase.webGoBack();
            clearAllWeb();
        }
    }

    @Override
    public void left2Right() {

    }

    /**
     * These three map webBase's loading states onto the base fragment's failure, progress and
     * content views.
     */
    protected void dataShowFailure() {
        showLoadingFailureContainer(false, mContentView);
    }

    protected void dataLoading() {
        showProgressView(false, mContentView);
    }

    protected void dataShown() {
        showContentView(false, mContentView);
    }

    public void updateButton2() {
        // Tab pages with history that are not marked home get the back arrow and outlink menu;
        // otherwise left views and the close menu are cleared and initActionBar rebuilds the bar.
        // Sub activities always keep the back arrow.
        if (!(isSubActivityWeb()) && !TextUtils.isEmpty(mUrl)) {
            if (webBase.webCanGoBack() && !isHomePage) {
                actionBar.setBackView(R.drawable.nav_back_selector);
                btnChanged = false;
                actionBar.removeMenu(1);
                showOutlinkMenu();
            } else {
                actionBar.removeAllLeftView();
                if (navCloseImageBtnOnRight) {
                    actionBar.removeMenu(CLOSE_VIEW);
                }
                actionBar.removeMenu(SHOW_OUTLINK_MENU);
                initActionBar();
            }
        } else {
            actionBar.removeMenu(1);
            actionBar.setBackView(R.drawable.nav_back_selector);
            showOutlinkMenu();
        }
        // Runs after every branch so the return or close control matches the current history.
        updateImageState();
    }

    private ICompWebCallBack callBack = new ICompWebCallBack() {
        @Override
        public void enableGoBack(boolean enable) {
            // Mirrored into WebActivity so the host activity's back handling follows the page.
            enableBack = enable;
            if (mActivity instanceof WebActivity) {
                ((WebActivity) mActivity).setWebBackEnable(enable);
            }
        }

        @Override
        public void onPageStarted(String url) {
            // The loading text is shown only while the page has no title yet.
            if (TextUtils.isEmpty(webBase.getWebView().getTitle())) {
                setHeaderText(Util.getString(R.string.web_loading));
            }
        }

        @Override
        public void onPageFinished(String url) {
            // Kept for updateImageState's check against the initial link.
            mCurrentUrl = url;
            if (webBase != null && webBase.getWebView() != null) {
                setHeaderText(webBase.getWebView().getTitle());
            }
        }

        @Override
        public void onScrollChanged(int l, int t) {
            // Fades the action bar from transparent to opaque white as the page scrolls through
            // the first (0.64 * screen width - bar height) pixels. Example: width 1080 and bar
            // height 144 give a range of 547.2, so t = 100 gives alpha 100*255/547.2 = 46, which
            // is "2e" and the color "#2eFFFFFF". t is the vertical scroll offset.
            if (t < (Variable.WIDTH * 0.64 - actionBar.getHeight())) {
                int aphla = (int) (t * 255 / (Variable.WIDTH * 0.64 - actionBar.getHeight()));
                // Integer.toHexString gives one digit below 16, so it is padded; alpha 10 gives
                // "a", then "0a" and the color "#0aFFFFFF".
                String color = "#" + (Integer.toHexString(aphla).length() == 1 ? "0" + Integer.toHexString(aphla) : Integer.toHexString(aphla)) + "FFFFFF";
                Log.e("SZH", "color:" + color);
                actionBar.setBackgroundColor(Color.parseColor(color));
            } else {
                actionBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        @Override
        public void updateButton() {
            // webBase calls this when its history changes so the bar controls follow.
            updateButton2();
        }

        @Override
        public void showData() {
            dataShown();
        }

        @Override
        public void showLoading() {
            dataLoading();
        }

        @Override
        public void showFailure() {
            dataShowFailure();
        }

    };

    private void updateImageState() {

        try {
            // On the first change to back-capable history, the GOBACK view is replaced by a
            // "return" text on the left or a visible close image on the right.
            if (!btnChanged && webBase.webCanGoBack()) {
                btnChanged = true;
                actionBar.removeLeftView(GOBACK);
                if (!navCloseImageBtnOnRight) {
                    actionBar.addLeftView(CLEAR_VIEW, getLeftClearView(webNavTextcolor, Util.getString(R.string.str_return)));
                } else {
                    actionBar.addMenu(CLOSE_VIEW, getNavBarImageView(R.drawable.web_close, true)).setVisibility(View.VISIBLE);
                }
            } else if (!webBase.webCanGoBack()) {
                btnChanged = false;
                actionBar.removeLeftView(CLEAR_VIEW);
                if (navCloseImageBtnOnRight) {
                    actionBar.removeMenu(CLOSE_VIEW);
                }
            }

            // A tab page back on its initial link shows no left controls at all.
            if (!isSubActivityWeb() && TextUtils.equals(mCurrentUrl, mUrl)) {
                actionBar.removeAllLeftView();
                if (navCloseImageBtnOnRight) {
                    actionBar.removeMenu(CLOSE_VIEW);
                }
            }
        } catch (Exception e) {

        }
    }

    private void showOutlinkMenu() {
        // Only links that asked for the menu through showOutlinkMenu=1 get it.
        if (!showOutlinkMenu) {
            return;
        }
        actionBar.addMenu(SHOW_OUTLINK_MENU, R.drawable.outlink_menu_selector);
    }

    protected boolean isSubActivityWeb() {
        // True when the module opens at level two, came from the more-modules list, or sits in a
        // WebActivity or ModuleActivity.
        FragmentActivity activity = getActivity();
        boolean isSubActivity = activity instanceof WebActivity || activity instanceof ModuleActivity;
        return isModuleLevel2 || isMoreModule || isSubActivity;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls go on to webBase only after getContentView has created it.
        if (webBase != null) {
            webBase.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webBase != null) {
            webBase.onResume();
        }
        // Listening covers only the resumed period and is stopped again in onPause.
        startScreenShotListen();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webBase != null) {
            webBase.onPause();
        }
        stopScreenShotListen();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webBase != null) {
            webBase.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webBase != null) {
            webBase.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webBase != null) {
            webBase.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webBase != null) {
            webBase.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webBase != null) {
            webBase.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Same as getLeftBackView but with caller-given text; both use 15sp text in wrap-content
     * params.
     */
    public TextView getLeftClearView(int color, String text) {
        TextView tv = Util.getNewTextView(mContext);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setLayoutParams(textParams);
        tv.setTextColor(color);
        return tv;
    }

    public TextView getLeftBackView(int color) {
        TextView tv = Util.getNewTextView(mContext);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setText(ResourceUtils.getString(R.string.str_return));
        tv.setTextSize(15);
        tv.setLayoutParams(textParams);
        tv.setTextColor(color);
        return tv;
    }

    public ImageView getNavBarImageView(int id, boolean needToPadding) {
        ImageView iv = new ImageView(mContext);
        ThemeUtil.setImageResource(iv, id);
        // A 40dp square; with padding the image itself gets the inner 22dp.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        iv.setLayoutParams(imageParams);
        int padding = 0;
        if (needToPadding) {
            padding = Util.dip2px(9);
        }
        iv.setPadding(padding, padding, padding, padding);
        return iv;
    }

    /**
     * Returns whether a back step was taken, false when webBase is missing or history is empty.
     */
    public boolean webGoBack() {
        if (webBase == null) {
            return false;
        }
        boolean webCanGoBack = webBase.webCanGoBack();
        if (webCanGoBack) {
            webBase.webGoBack();
        }
        return webCanGoBack;
    }

    private ScreenShotListenManager screenShotListenManager;

    private void startScreenShotListen() {
        if (screenShotListenManager != null) {
            // The listener is set again on every resume; the page's onScreenShot function is
            // called without the image path.
            screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String imagePath) {
                    webBase.loadUrl("javascript:onScreenShot()");
                }
            });

            screenShotListenManager.startListen();
        }
    }

    private void stopScreenShotListen() {
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
        }
    }
}
