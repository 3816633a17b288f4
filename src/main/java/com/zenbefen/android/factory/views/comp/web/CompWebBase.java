/*
 * Base class for an embedded web component that a screen drives step by step. setAttr reads the
 * module's settings from the screen's sign, and setData stores the launch bundle, which is never
 * null afterwards. init, showData and the web methods are left to the subclass. The host forwards
 * life cycle, permission, result and configuration calls, plus EventBus events, to the empty hooks
 * here for subclasses to override. reload and loadUrl here only track which address is current.
 */
package com.zenbefen.android.factory.views.comp.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * A web component that a screen (X5OutLinkFragment and its kinds) places in its layout: it is
 * given the screen's activity, sign and action bar (setAttr), the bundle with the link
 * ("outLink") and a callback, and is then told the screen's life cycle. Subclasses (CompWeb) own
 * the web view.
 */
public abstract class CompWebBase extends FrameLayout {

    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected HogeActionBar actionBar;
    protected Map<String, String> module_data;
    protected Bundle bundle;
    protected String mUrl;
    protected String mCurrentUrl;
    protected String mParams;
    /** "1" shows the floating refresh button (module attribute "webStyle"). */
    protected String webStyle;
    protected ICompWebCallBack callBack;
    protected BaseSimpleFragment aFragment;
    protected ProgressBar progressBar;
    /** The app's page background ("attrs/globalBackground"). */
    protected int globalBackground;

    public CompWebBase(Context context) {
        super(context);
        this.mContext = context;
        // Read once at construction from the app-wide settings, defaulting to white.
        this.globalBackground = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
    }

    public void setAttr(Activity activity, String sign, HogeActionBar actionBar) {
        this.mActivity = activity;
        this.sign = sign;
        this.actionBar = actionBar;
        // module_data depends on sign, so setAttr must run before anything that reads module
        // settings.
        this.module_data = ConfigureUtils.getModuleData(sign);
        // Falls back to "0" when the module does not set it.
        this.webStyle = ConfigureUtils.getMultiValue(module_data, "attrs/webStyle", "0");
    }

    public void setData(Bundle bundle) {
        // A null bundle becomes an empty one, so readers of bundle need no null check.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public abstract void setData(String outLink);

    public void setCallBack(ICompWebCallBack callBack) {
        this.callBack = callBack;
    }

    public abstract void init();

    public void setAFragment(BaseSimpleFragment afragment) {
        this.aFragment = afragment;
    }

    public void setLoadingProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public abstract void showData();

    /** A tab shown again with new values. */
    public void setDynamicBundle(Bundle bundle) {
    }

    public void reload() {
        // The base only records that the current address is the start address again; subclasses do
        // the loading.
        mCurrentUrl = mUrl;
    }

    public void loadUrl(String url) {
        mCurrentUrl = url;
    }

    /** Whether the page's title may be shown in the screen's bar (config "showWebTitle", "0" = yes). */
    public boolean showWebTitle() {
        // isSubActivityWeb is checked first, so on its own screen the setting is never read. In a
        // tab, an absent setting falls back to "0" and so also allows the title.
        return isSubActivityWeb() || "0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "showWebTitle", "0"));
    }

    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg, 0);
    }

    public void fragmentVisible(boolean isVisibleToUser) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Annotated so that, once registered with EventBus, the component gets events on the main
     * thread; the base ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean bean) {
    }

    /** Whether the component is shown on a web screen of its own (not a tab). */
    protected abstract boolean isSubActivityWeb();

    public abstract WebView getWebView();

    public abstract boolean webCanGoBack();

    public abstract void webGoBack();

    public abstract void goShareInvoke();
}
