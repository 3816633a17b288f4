package com.zenbefen.android.factory.views.jswebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of the news detail pages: scripts on, and the page's scrolling told to a listener
 * (the screen fades its title in and out with it).
 */
public class SimpleBridgeWebView extends WebView {

    public interface OnScrollChangedListener {
        /**
         * @param top    the new vertical scroll position
         * @param oldTop the one before
         */
        void onScrollChanged(int top, int oldTop);
    }

    private OnScrollChangedListener scrollListener;

    public SimpleBridgeWebView(Context context) {
        super(context);
        init();
    }

    public SimpleBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        setVerticalScrollBarEnabled(false);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t, oldt);
        }
    }
}
