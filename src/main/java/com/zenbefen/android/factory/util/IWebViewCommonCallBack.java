/*
 * Callback a screen implements so the page's setting for going back reaches it.
 */
package com.zenbefen.android.factory.util;

/**
 * What the page asks of its screen through X5WebViewUtil: whether going back is allowed.
 */
public interface IWebViewCommonCallBack {
    void interactivePopDisabledCallBack(boolean disable);
}
