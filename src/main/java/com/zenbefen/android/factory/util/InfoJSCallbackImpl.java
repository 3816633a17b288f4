/*
 * Bridge object whose @JavascriptInterface methods the page's script calls. Each one forwards to
 * the X5WebViewUtil it was built with, either writing its share fields or calling its methods.
 * makeTel is the exception: it starts the dialer itself. onRefresh and goToMap do nothing here, so
 * a subclass has to override them to act.
 */
package com.zenbefen.android.factory.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * The page's calls to the app (window.android): share values, slider area, back, menu, refresh,
 * map and dial. A web component subclasses it for what it does itself (onRefresh, goToMap).
 */
public class InfoJSCallbackImpl {

    /**
     * Held so the page's calls can write share fields and reach its methods; it is protected so
     * subclasses can use it too.
     */
    protected X5WebViewUtil mX5WebViewUtil;

    public InfoJSCallbackImpl(X5WebViewUtil mX5WebViewUtil) {
        this.mX5WebViewUtil = mX5WebViewUtil;
    }

    /** The page's share values (its hidden hoge_share_* fields). */
    @JavascriptInterface
    public void getShareContent(String title, String brief, String contentUrl, String imageLink) {
        mX5WebViewUtil.share_title = title;
        mX5WebViewUtil.share_content = brief;
        mX5WebViewUtil.share_content_url = contentUrl;
        mX5WebViewUtil.share_imgurl = imageLink;
        // hasBrief records whether the page gave a non-empty brief, separately from the text
        // itself.
        mX5WebViewUtil.hasBrief = !Util.isEmpty(brief);
    }

    /** The part of the page (a slider) whose horizontal swipes stay with the page. */
    @JavascriptInterface
    public void setSliderArea(int startX, int startY, int endX, int endY) {
        mX5WebViewUtil.setSliderArea(startX, startY, endX, endY);
    }

    /**
     * Forwards the page's wish to block or allow going back to X5WebViewUtil.
     */
    @JavascriptInterface
    public void interactivePopDisabled(boolean disable) {
        mX5WebViewUtil.interactivePopDisabled(disable);
    }

    @JavascriptInterface
    public void showOutlinkMenu() {
        mX5WebViewUtil.showOutlinkMenu();
    }

    @JavascriptInterface
    public void onRefresh() {
    }

    @JavascriptInterface
    public void goToMap(String address, String lat, String lng, String name) {
    }

    /** Opens the dialer with the number. */
    @JavascriptInterface
    public void makeTel(String tel) {
        // The number is put after "tel:" as given, so 12345 becomes tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // The application context has no activity task of its own, so starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        com.zenbefen.android.factory.base.BaseApplication.getInstance().startActivity(intent);
    }
}
