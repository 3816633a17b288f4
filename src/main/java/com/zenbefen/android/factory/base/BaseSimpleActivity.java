/*
 * Gives every module screen a shared frame: onCreate reads the module's settings from the intent,
 * tints the status bar and builds a RelativeLayout root that holds a FrameLayout container with a
 * HogeActionBar over it, then lets subclasses style the bar through initActionBar. The
 * setContentView overloads swap what the container holds, and layoutContainer either pins it below
 * the bar or lets it run under the bar; enabledActionBar runs that layout again when the bar
 * hides. Every touch also passes through a GestureDetector in dispatchTouchEvent, and its fling
 * test drives left2Right and right2Left. styleActionBar, addCentered, showState and isLight are
 * package-level statics that BaseSimpleFragment reuses, so both bases style bars and show loading
 * and failure states the same way.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * The base of the module screens. Go2Util starts them with the intent extra "extra", a Bundle that
 * holds the module's "sign" and the screen's parameters; onCreate reads it into bundle, sign,
 * module_data (the module's settings) and api_data (its URLs), builds the action bar and calls
 * initActionBar. setContentView puts the content below the action bar (or under it, for
 * setContentView(view, false)); the back view (id -2) and the back key call goBack, a swipe from
 * left to right calls left2Right, which goes back while mCanL2R is set.
 */
public class BaseSimpleActivity extends BaseFragmentActivity implements BaseActionBar.OnMenuClickListener, HomeEvent {

    /**
     * mContext and mActivity are both set to this in onCreate, right after super.onCreate, so they
     * are null in anything that runs before that point.
     */
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;

    /** The intent's "extra" bundle; never null after onCreate. */
    protected Bundle bundle;
    /**
     * Taken from the bundle's "sign", or failing that from the intent's own "sign" extra; it stays
     * null or empty when neither holds it.
     */
    protected String sign;
    protected Map<String, String> module_data;
    /**
     * Parsed from the module's "api" entry; null whenever module_data is null, so callers must
     * check it.
     */
    protected Map<String, String> api_data;

    protected HogeActionBar actionBar;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;

    /** The loading and the failure views that initBaseViews adds. */
    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;

    /** The status bar's height. */
    protected int barHeight;
    /** Set when the screen styles the status bar (battery bar) itself; onResume then leaves it. */
    protected boolean moduleBatteryBar;
    /**
     * Built only on KitKat and later and stays null below that, which is why users such as
     * ModuleActivity check it before use.
     */
    protected SystemBarTintManager tintManager;
    /** A handler on the main thread for the screen's delayed work. */
    protected android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /** Whether a swipe from left to right leaves the screen. */
    protected boolean mCanL2R = true;

    private RelativeLayout mRootLayout;
    private FrameLayout mContainer;
    /**
     * Fed every touch by dispatchTouchEvent; its fling callback decides between left2Right and
     * right2Left.
     */
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen brings its own action bar (HogeActionBar), so the theme's is turned off.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        // Used as the action bar's top padding, so the bar's content sits below the translucent
        // status bar that the bar itself covers.
        barHeight = Variable.BARHEIGHT;
        // Must come before anything that reads module_data or bundle: the status bar tint below
        // and initActionBar at the end of onCreate both use them.
        getModuleData();
        // notchAuto is called during onCreate, so an override cannot rely on fields that the
        // subclass sets in its own onCreate after super.onCreate.
        if (notchAuto() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }

        // With a translucent status bar the window draws beneath it, and the tint manager paints
        // the module's navbar colour behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(ConfigureUtils.getNavbarBackgroundColor(module_data));
        }

        // The container is added before the action bar, so the bar draws on top of it; that is
        // what lets content sit under the bar when it is not laid out below it.
        mRootLayout = new RelativeLayout(this);
        mContainer = new FrameLayout(this);
        // These ids matter elsewhere: layoutContainer anchors the container BELOW the bar's id,
        // and ModuleActivity replaces a fragment into base_container_base.
        mContainer.setId(R.id.base_container_base);
        actionBar = new HogeActionBar(this);
        actionBar.setId(R.id.base_actionbar_base);
        actionBar.setPadding(0, barHeight, 0, 0);
        actionBar.setOnMenuClickListener(this);
        mRootLayout.addView(mContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootLayout.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Calls super directly, because this class's own setContentView overloads put views into
        // mContainer, not the window.
        super.setContentView(mRootLayout);

        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector never saw the down event of the gesture, so the
                // distance cannot be measured.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // A swipe is mostly sideways and at least 100 dp long.
                if (Math.abs(dx) > 100 * getResources().getDisplayMetrics().density && Math.abs(dx) > 2 * Math.abs(dy)) {
                    if (dx > 0) {
                        left2Right();
                    } else {
                        right2Left();
                    }
                    return true;
                }
                return false;
            }
        });

        // Runs last, so subclass overrides see actionBar, bundle and module_data already set.
        initActionBar();
    }

    /**
     * Reads the intent's "extra" bundle, the module's sign and, from the configuration, the
     * module's settings and URLs.
     */
    protected void getModuleData() {
        // No intent or no "extra" falls back to an empty Bundle, so later bundle.getString calls
        // never need a null check.
        bundle = getIntent() == null ? null : getIntent().getBundleExtra("extra");
        if (bundle == null) {
            bundle = new Bundle();
        }
        sign = bundle.getString("sign");
        if (TextUtils.isEmpty(sign) && getIntent() != null) {
            sign = getIntent().getStringExtra("sign");
        }
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
    }

    /**
     * Sets the action bar up from the module's settings: back view, background, title colour and
     * the module's name as title. Screens add their menus after calling it.
     */
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.actionbar_back_base);
        // Uses the bundle's "title" if it has one; moduleName true lets the module's name fill in
        // when the title is empty.
        styleActionBar(actionBar, module_data, bundle.getString("title"), true);
    }

    /**
     * Colours the action bar from the module's settings and shows the title, or, when that is
     * empty and moduleName is set, the module's name.
     */
    static void styleActionBar(HogeActionBar actionBar, Map<String, String> module_data, String title, boolean moduleName) {
        actionBar.setBackgroundColor(ConfigureUtils.getNavbarBackgroundColor(module_data));
        actionBar.setTitleColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#000000"));
        // An explicit title always wins. The module's name is used only when the title is empty,
        // module_data exists and moduleName is set; if all fail, the bar keeps whatever title it
        // had.
        if (TextUtils.isEmpty(title) && module_data != null && moduleName) {
            title = module_data.get("name");
        }
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Whether the screen lays itself out into the display cutout (the notch) too; screens with a
     * full-screen player say yes.
     */
    protected boolean notchAuto() {
        return false;
    }

    /** Shows the progress line in the action bar, empty. */
    protected void initActionBarProgressBar() {
        // Progress 0 shows the line at its start; screens move it forward themselves.
        actionBar.setProgress(0);
    }

    /** Shows or hides the action bar. */
    protected void enabledActionBar(boolean enabled) {
        // After the visibility changes, layoutContainer is run again with the remembered
        // placement, so hiding the bar lets the content reach the top and showing it pushes the
        // content down again.
        actionBar.setHide_actionBar(!enabled);
        Util.setVisibility(actionBar, enabled ? View.VISIBLE : View.GONE);
        layoutContainer(isBelowActionBar);
    }

    // ---------------------------------------------------------------- content

    private boolean isBelowActionBar = true;

    @Override
    public void setContentView(int layoutResID) {
        // Both plain overloads default to placing the content below the action bar.
        setContentView(layoutResID, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    public void setContentView(int layoutResID, boolean belowActionBar) {
        // mContainer is passed only so the XML root's layout attributes can be resolved;
        // attachToRoot is false because the next call adds the view with its own params.
        setContentView(mLayoutInflater.inflate(layoutResID, mContainer, false), belowActionBar);
    }

    /**
     * Shows the view as the screen's content: below the action bar, or, with belowActionBar
     * false, over the whole window with the action bar lying on it.
     */
    public void setContentView(View view, boolean belowActionBar) {
        // This also removes the loading and failure views that initBaseViews() put into
        // mContainer, so initBaseViews must be called again after a new content view if they are
        // wanted.
        mContainer.removeAllViews();
        // A view can have only one parent; adding it while it is still attached elsewhere would
        // throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Remembered so that enabledActionBar can lay the container out the same way again.
        isBelowActionBar = belowActionBar;
        layoutContainer(belowActionBar);
    }

    private void layoutContainer(boolean belowActionBar) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        // A GONE bar takes no space, so the container is anchored below it only while the bar is
        // visible or invisible.
        if (belowActionBar && actionBar.getVisibility() != View.GONE) {
            params.addRule(RelativeLayout.BELOW, actionBar.getId());
        } else {
            // A subject of 0 clears the BELOW rule, so the container fills from the top and the
            // bar lies over it.
            params.addRule(RelativeLayout.BELOW, 0);
        }
        mContainer.setLayoutParams(params);
    }

    // ---------------------------------------------------------------- loading and failure views

    /** Adds the loading and the failure views over the content (loading shown). */
    protected void initBaseViews() {
        // mContainer is a FrameLayout, so addCentered takes its plain MATCH_PARENT branch here.
        initBaseViews(mContainer);
    }

    /**
     * Adds the loading view (shown) and the failure view (hidden) to the parent, over what it
     * holds; a tap on the failure view's retry text is left to the screen (mFailureRetryText).
     */
    protected void initBaseViews(View parent) {
        // The two views are inflated only once; later calls just move the same instances to the
        // new parent, and mFailureRetryText keeps pointing into them.
        if (mRequestLayout == null) {
            // A null root discards the XML root's layout params; addCentered gives the views new
            // MATCH_PARENT params.
            mRequestLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.request_loading_layout, null);
            mLoadingFailureLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.loading_failure_layout, null);
            mFailureRetryText = (TextView) mLoadingFailureLayout.findViewById(R.id.failure_retry_text);
            ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        }
        // The failure view is added first and the loading view second, so the loading view draws
        // on top whenever both happen to be visible.
        addCentered((ViewGroup) parent, mLoadingFailureLayout);
        addCentered((ViewGroup) parent, mRequestLayout);
        // content is null here, so only the two state views change and the content keeps its
        // visibility.
        showState(mRequestLayout, mLoadingFailureLayout, true, false, false, false, null);
    }

    static void addCentered(ViewGroup parent, View view) {
        // Quietly does nothing when either view is null, e.g. when a caller passes a parent that
        // does not exist.
        if (parent == null || view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // In a RelativeLayout the view is also centred; any other ViewGroup just gets plain
        // MATCH_PARENT params.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(view, params);
        } else {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Loading: the loading view shows, the failure view hides; with hideContent the content hides too. */
    protected void showProgressView(boolean hideContent, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, true, false, hideContent, false, content);
    }

    /** Loaded: the loading and failure views hide and the content shows, faded in with anim. */
    protected void showContentView(boolean anim, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, false, false, false, anim, content);
    }

    /** Failed: the failure view shows, the loading view hides; with hideContent the content hides too. */
    protected void showLoadingFailureContainer(boolean hideContent, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, false, true, hideContent, false, content);
    }

    /**
     * Shows the loading view (loading) or the failure view (failed), or, when neither, the content,
     * faded in with anim; with hideContent the content hides.
     */
    static void showState(View request, View failure, boolean loading, boolean failed, boolean hideContent, boolean anim, View content) {
        // Util.setVisibility is used for views that may be null, such as state views that
        // initBaseViews never created; the direct call at the content is guarded by its own null
        // check.
        Util.setVisibility(request, loading ? View.VISIBLE : View.GONE);
        Util.setVisibility(failure, failed ? View.VISIBLE : View.GONE);
        // hideContent takes precedence over everything else, but showContentView always passes
        // false for it.
        if (hideContent) {
            Util.setVisibility(content, View.GONE);
        } else if (!loading && !failed && content != null) {
            content.setVisibility(View.VISIBLE);
            if (anim) {
                // A 300 ms fade from fully transparent to opaque.
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                content.startAnimation(animation);
            }
        }
    }

    // ---------------------------------------------------------------- toasts

    /** type: 0 plain, 100 a hint, 101 a failure, 102 a success (CustomToast). */
    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, type);
    }

    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg, 0);
    }

    // ---------------------------------------------------------------- navigation

    /** A tap on a left view or a menu of the action bar; the back view (-2) goes back. */
    @Override
    public void onMenuClick(int id, View view) {
        // Every id other than the back view is ignored here; screens with menus override this to
        // handle them.
        if (id == BaseActionBar.BACK_ID) {
            goBack();
        }
    }

    /** Leaves the screen. */
    public void goBack() {
        // Hides the soft keyboard before finishing, so it does not stay up over the previous
        // screen.
        Util.hideSoftInput(getWindow().getDecorView());
        finish();
    }

    /**
     * HomeEvent, which the web fragments ask of the screen that hosts them: a screen of its own has
     * no home menu, so home goes back, as the hosts of the code do.
     */
    @Override
    public void toHome() {
        // Routed through goBack, so a screen's own override of goBack also applies here.
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {
    }

    /** Leaves the screen sliding it down, from top to bottom. */
    public void goBackT2B() {
        // The transition must be set straight after finish: 0 gives the screen below no enter
        // animation, and this screen leaves with slide_out_bottom.
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /** Leaves the screen at once, whatever goBack of the screen would do first. */
    public void goBackFI_SR() {
        // Unlike goBack, this skips hiding the soft keyboard and any goBack override.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key and the back view both go through goBack, so a single override covers both.
        goBack();
    }

    /** A swipe from left to right: goes back while mCanL2R is set. */
    protected void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    /** A swipe from right to left: nothing by default. */
    protected void right2Left() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so children still get every touch even when a fling
        // triggers navigation.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M) on.
        if (!moduleBatteryBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons on a light bar, light ones on a dark bar.
            int color = ConfigureUtils.getNavbarBackgroundColor(module_data);
            View decor = getWindow().getDecorView();
            // Reads the current flags and changes only the light-status-bar bit, so other system
            // UI flags survive.
            int flags = decor.getSystemUiVisibility();
            if (isLight(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * A colour that is more than half transparent counts as light. Otherwise the weighted
     * brightness (299, 587, 114 per 1000) must reach 160: white gives 255 (light), #808080 gives
     * 128 (dark), and pure green gives 149 (dark).
     */
    static boolean isLight(int color) {
        return Color.alpha(color) < 128
                || (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 >= 160;
    }

    /**
     * The app's events (EventUtil). Screens that register on the bus hear them here; the base
     * does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
