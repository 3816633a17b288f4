package com.zenbefen.android.factory.views.jswebview;

/**
 * Hands the answer of a native handler back to the page's JavaScript.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
