/*
 * Calls a web component makes on its host: page progress, scroll, back-button state, and which of
 * data, loading or failure to show.
 */
package com.zenbefen.android.factory.views.comp.web;

/**
 * What a web component (CompWebBase) tells the screen that hosts it.
 */
public interface ICompWebCallBack {
    void enableGoBack(boolean enable);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onScrollChanged(int l, int t);

    void updateButton();

    void showData();

    void showLoading();

    void showFailure();
}
