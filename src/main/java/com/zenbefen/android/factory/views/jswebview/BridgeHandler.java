/*
 * The page only gets an answer when the handler calls function.onCallBack.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * A native handler that the page's JavaScript calls by name; it answers through the callback.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
