package com.zenbefen.android.factory.views.jswebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of a BridgeWebView: every link the page opens goes through
 * shouldOverrideUrlLoading(view, url, isDisable); true keeps the web view from loading it.
 */
public class HogeBridgeWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrlLoading(view, url, false);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isDisable) {
        return isDisable;
    }
}
