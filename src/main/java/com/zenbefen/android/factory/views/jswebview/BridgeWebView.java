/*
 * A WebView that exposes itself to page scripts under the name HogeBridge. The page calls
 * callHandler, which Android runs on a background thread, so the call is reposted to the main
 * thread. dispatch then picks the registered handler or the default one. The handler answers
 * through a callback that loads a javascript: URL back into the page, with the callback id and
 * answer quoted as JSON string literals.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view whose page calls native handlers by name:
 * window.HogeBridge.callHandler(name, data, callbackId); the handler's answer is handed back to
 * the page's window.HogeBridge.onCallBack(callbackId, answer). A name without a handler goes to
 * the default handler.
 */
public class BridgeWebView extends WebView {
    /**
     * Read by dispatch on the main thread.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The view registers itself, so only its @JavascriptInterface methods are reachable from
        // the page, under window.HogeBridge.
        addJavascriptInterface(this, "HogeBridge");
    }

    public void setBridgeWebViewClient(HogeBridgeWebViewClient client) {
        setWebViewClient(client);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, so this cannot remove a registration; registering the same
        // name again replaces the handler.
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** The page's call; runs the handler on the main thread. */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        // Handlers and the WebView's loadUrl are then used on the main thread rather than on the
        // script bridge's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatch(handlerName, data, callbackId);
            }
        });
    }

    void dispatch(String handlerName, String data, final String callbackId) {
        // An unknown name falls to the default handler; with no default the call is dropped and
        // the page gets no answer.
        BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                // JSONObject.quote turns each value into a quoted JS string with quotes and
                // backslashes escaped. The window.HogeBridge check keeps the script from failing
                // when the object is absent.
                loadUrl("javascript:window.HogeBridge && window.HogeBridge.onCallBack("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ");");
            }
        });
    }
}
