/*
 * An X5 WebViewClient that hands link loading, page start, page finish and load errors to a
 * HogeX5BridgeWebViewClient. For the last three it calls the base WebViewClient first and the
 * screen's client after; the client must not be null, or each event throws.
 */
package com.zenbefen.android.factory.views.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 client set on an X5BridgeWebView: passes the page's events to the screen's
 * HogeX5BridgeWebViewClient.
 */
public class X5BridgeWebViewClient extends WebViewClient {
    private final X5BridgeWebView webView;
    private final HogeX5BridgeWebViewClient client;

    public X5BridgeWebViewClient(X5BridgeWebView webView, HogeX5BridgeWebViewClient client) {
        this.webView = webView;
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The screen's client alone decides: it gets false as the default answer and its return
        // value is the result; the base implementation is not called here.
        return client.shouldOverrideUrlLoading(view, url, false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        client.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This is the older error callback, which gives an error code and the failing URL as a
        // string.
        client.onReceivedError(view, errorCode, description, failingUrl);
    }
}
