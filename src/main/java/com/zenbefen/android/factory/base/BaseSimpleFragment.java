/*
 * Gives every module fragment a shared frame: onAttach and onCreate gather context, helpers and
 * the module's settings from the arguments, and onCreateView builds layout_4 once, putting the
 * action bar in it, then the content from getContentView beneath it, and calling initActionBar in
 * between. Later onCreateView calls hand back the same root, detached from its old parent. The
 * loading and failure views, the bar styling and the back logic reuse BaseSimpleActivity's static
 * helpers, and goBack defers to the host screen when it is a BaseSimpleActivity. setDynamicBundle
 * lets a host push new arguments into a fragment that is already shown and switch its tab.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.listeners.IColumnScrollChangedListener;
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
 * The base of the module fragments. Its arguments are the bundle that opened the module: "sign"
 * names the module (module_data, api_data), "HIDE_ACTIONBAR" "1" hides the action bar and "index"
 * picks a tab. onCreateView builds layout_4, a RelativeLayout holding the action bar on top and
 * the content from getContentView below it (or under it, when isBelowActionBar is false), after
 * initActionBar has set the bar up.
 */
public class BaseSimpleFragment extends Fragment implements BaseActionBar.OnMenuClickListener {

    /**
     * Set in onAttach, which runs before onCreate, so onCreate can already use them.
     */
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;

    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;

    protected HogeActionBar actionBar;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;

    /** The fragment's root: action bar and content. */
    protected RelativeLayout layout_4;
    /** The content that getContentView gave. */
    protected View mContentView;

    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;

    /** The argument "HIDE_ACTIONBAR" was "1": the module shows inside another's screen. */
    protected boolean hide_actionBar;
    /** The query of the link that opened the module (argument "mxu_params"), e.g. "&column_id=3". */
    protected String mxu_param;
    /** The fragment shows a web page of the module (H5) and takes its title from the page. */
    protected boolean isH5Web;
    /** The action bar that a container of several modules lays over the fragment; null when none. */
    protected HogeActionBar multiAppsActionBar;
    /** The tab to show, from the argument "index". */
    protected int index;
    protected int barHeight;
    /** Set when the fragment styles the status bar (battery bar) itself. */
    protected boolean moduleBatteryBar;
    protected SystemBarTintManager tintManager;
    /** Hears the content's scrolling, for the container that fades its bars (may be null). */
    protected IColumnScrollChangedListener columnScrollChangedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mContext having been set in onAttach.
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        barHeight = Variable.BARHEIGHT;
        // The fragment shares the host's tint manager; it stays null under any other activity, or
        // when the host built none.
        if (mActivity instanceof BaseSimpleActivity) {
            tintManager = ((BaseSimpleActivity) mActivity).tintManager;
        }
        getModuleData();
    }

    /** Reads the arguments: sign, module_data, api_data, HIDE_ACTIONBAR and index. */
    protected void getModuleData() {
        Bundle args = getArguments();
        // Without arguments, sign, module_data, api_data and mxu_param stay null, hide_actionBar
        // stays false and index stays 0.
        if (args == null) {
            return;
        }
        sign = args.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
        mxu_param = args.getString("mxu_params");
        // Only the exact string "1" hides the bar; "true" or a missing value leaves it shown.
        hide_actionBar = TextUtils.equals("1", args.getString("HIDE_ACTIONBAR"));
        String indexArg = args.getString("index");
        // Example: "2" gives index 2, and "abc" gives 0. A missing or empty value leaves index
        // unchanged.
        if (!TextUtils.isEmpty(indexArg)) {
            try {
                index = Integer.parseInt(indexArg);
            } catch (NumberFormatException e) {
                index = 0;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is built only once and kept. When the fragment's view is created again, for
        // example on return from the back stack, the same views and state are reused.
        if (layout_4 == null) {
            layout_4 = new RelativeLayout(mContext);
            actionBar = new HogeActionBar(mContext);
            actionBar.setId(R.id.base_actionbar_base);
            actionBar.setOnMenuClickListener(this);
            // Matches the host window's translucent status flag, which BaseSimpleActivity sets on
            // KitKat and later; without it the bar gets no top padding.
            if (mActivity != null && (mActivity.getWindow().getAttributes().flags
                    & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                // Under a translucent status bar the bar reaches up into it.
                actionBar.setPadding(0, barHeight, 0, 0);
            }
            layout_4.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The content comes first: a fragment's initActionBar may read the views it made.
            View content = getContentView(inflater);
            mContentView = content;
            // initActionBar runs before the hide check, so an argument asking to hide the bar
            // overrides whatever initActionBar did to its visibility.
            initActionBar();
            if (hide_actionBar) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
            }
            if (content != null) {
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The content is anchored below the bar only when the fragment asks for it and the
                // bar is not GONE; otherwise it fills from the top under the bar.
                if (isBelowActionBar() && actionBar.getVisibility() != View.GONE) {
                    params.addRule(RelativeLayout.BELOW, actionBar.getId());
                }
                // Index 0 puts the content before the action bar, so the bar draws over it.
                layout_4.addView(content, 0, params);
            }
        }
        // Because the root is reused, it must be detached from its previous container, or the new
        // container's addView would throw.
        if (layout_4.getParent() != null) {
            ((ViewGroup) layout_4.getParent()).removeView(layout_4);
        }
        return layout_4;
    }

    /** The fragment's content; null when the fragment builds its view in onCreateView itself. */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /** Whether the content sits below the action bar (true) or under it. */
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Sets the action bar up from the module's settings: back view (only on a screen of its own),
     * background, title colour and the module's name as title.
     */
    protected void initActionBar() {
        // A module with its own screen gets a back view; otherwise, as a tab of the main screen,
        // any back view is removed.
        if (ConfigureUtils.isMoreModule(sign)) {
            actionBar.setBackView(R.drawable.actionbar_back_base);
        } else {
            actionBar.removeLeftView(BaseActionBar.BACK_ID);
        }
        // Web page fragments pass moduleName false, so an empty title stays empty instead of
        // showing the module's name.
        BaseSimpleActivity.styleActionBar(actionBar, module_data, getArguments() == null ? null : getArguments().getString("title"), !isH5Web);
    }

    public int getActionBarHeight() {
        // Returns 0 when the bar is missing or GONE, so callers can offset their content by this
        // value without checking.
        return actionBar == null || actionBar.getVisibility() == View.GONE ? 0 : actionBar.getActionBarHeight();
    }

    public void setColumnScrollChangedListener(IColumnScrollChangedListener columnScrollChangedListener) {
        this.columnScrollChangedListener = columnScrollChangedListener;
    }

    /**
     * New parameters for a fragment already shown (a link to the module while it is open); an
     * "index" switches the tab.
     */
    public void setDynamicBundle(Bundle bundle) {
        // A null bundle changes nothing.
        if (bundle == null) {
            return;
        }
        // Merged into the arguments so later reads of getArguments see the new values; without
        // arguments, the bundle only serves the index below.
        if (getArguments() != null) {
            getArguments().putAll(bundle);
        }
        String indexArg = bundle.getString("index");
        // dynamicChangeTab is called only when index parsed; a non-numeric index leaves both the
        // index and the tab unchanged.
        if (!TextUtils.isEmpty(indexArg)) {
            try {
                index = Integer.parseInt(indexArg);
                dynamicChangeTab();
            } catch (NumberFormatException e) {
                // not a tab index
            }
        }
    }

    /** Shows the tab index; fragments with tabs do it. */
    public void dynamicChangeTab() {
    }

    /** Takes the rest of a dynamic bundle; fragments with tabs do it. */
    public void dynamicChangeTabWithBundle(Bundle bundle) {
    }

    // ---------------------------------------------------------------- loading and failure views

    /**
     * Adds the loading view (shown) and the failure view (hidden) to the parent, over what it
     * holds.
     */
    protected void initBaseViews(View parent) {
        // Same once-only inflation as the activity's version; later calls move the existing views
        // to the new parent.
        if (mRequestLayout == null) {
            mRequestLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.request_loading_layout, null);
            mLoadingFailureLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.loading_failure_layout, null);
            mFailureRetryText = (TextView) mLoadingFailureLayout.findViewById(R.id.failure_retry_text);
            ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        }
        BaseSimpleActivity.addCentered((ViewGroup) parent, mLoadingFailureLayout);
        BaseSimpleActivity.addCentered((ViewGroup) parent, mRequestLayout);
        BaseSimpleActivity.showState(mRequestLayout, mLoadingFailureLayout, true, false, false, false, null);
    }

    /** Loading: the loading view shows, the failure view hides; with hideContent the content hides too. */
    protected void showProgressView(boolean hideContent, View content) {
        BaseSimpleActivity.showState(mRequestLayout, mLoadingFailureLayout, true, false, hideContent, false, content);
    }

    /** Loaded: the loading and failure views hide and the content shows, faded in with anim. */
    protected void showContentView(boolean anim, View content) {
        BaseSimpleActivity.showState(mRequestLayout, mLoadingFailureLayout, false, false, false, anim, content);
    }

    /** Failed: the failure view shows, the loading view hides; with hideContent the content hides too. */
    protected void showLoadingFailureContainer(boolean hideContent, View content) {
        BaseSimpleActivity.showState(mRequestLayout, mLoadingFailureLayout, false, true, hideContent, false, content);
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
        if (id == BaseActionBar.BACK_ID) {
            goBack();
        }
    }

    /** Leaves the screen that shows the fragment. */
    public void goBack() {
        // Going through the host's goBack hides the keyboard and keeps any override on the screen;
        // any other host is simply finished.
        if (mActivity instanceof BaseSimpleActivity) {
            ((BaseSimpleActivity) mActivity).goBack();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * A swipe from left to right, handed on by the screen: goes back when the module has a screen
     * of its own (not a tab of the main screen).
     */
    public void left2Right() {
        // Both checks must hold: a module shown as a tab of the main screen does not leave on a
        // swipe.
        if (ConfigureUtils.isMoreModule(sign) && mActivity instanceof BaseSimpleActivity) {
            goBack();
        }
    }

    /** A swipe from right to left: nothing by default. */
    public void right2Left() {
    }

    /** Stops the fragment's requests when it goes; fragments with requests of their own do it. */
    protected void destoryRequest() {
    }

    @Override
    public void onDestroy() {
        // Requests are stopped before super.onDestroy.
        destoryRequest();
        super.onDestroy();
    }

    /**
     * The app's events (EventUtil). Fragments that register on the bus hear them here; the base
     * does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    /**
     * Searches only the content, not the action bar, and needs mContentView, so it works only
     * after onCreateView and only when getContentView returned a view.
     */
    protected View findViewById(int id) { return mContentView.findViewById(id); }
}
