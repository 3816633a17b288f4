package com.zenbefen.android.factory.views.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * What a screen does with the page's events; an X5BridgeWebViewClient hands them on.
 * shouldOverrideUrlLoading gets a flag that is false by default: true keeps the web view from
 * loading the link.
 */
public class HogeX5BridgeWebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean flag) {
        return flag;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
