/*
 * Exposes @JavascriptInterface methods that a WebView page calls, and posts each call to the main
 * thread before handing it to whichever listener is set at that moment. Comment, subscription and
 * next calls go to the INewsDetailBridge listener; readNews goes to the speech listener and keeps
 * the isPlayed and started flags. Listeners are read when the posted runnable runs, so a listener
 * set or cleared in between takes effect, and a call with no listener is dropped. The screen adds
 * an instance to its WebView under JS_NAME.
 */
package com.zenbefen.android.factory.simpleutil;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.zenbefen.android.factory.callbacks.IBaiduSpeechListener;

/**
 * The bridge between a news detail page's template (JavaScript, object "newsDetail") and the
 * screen: the page asks for the comments, reports the subscription state and starts, pauses or
 * resumes reading aloud. Calls arrive on the web view's thread and are passed on on the main
 * thread.
 */
public class NewsDetailBridgeUtil {

    /** The name under which the page sees this bridge. */
    public static final String JS_NAME = "newsDetail";

    /**
     * The screen-side receiver of the page's calls; every method is called on the main thread.
     */
    public interface INewsDetailBridge {
        void showComment(String data);

        void getSubscribeInfo(String subscribeStatus);

        /**
         * The page passes a String, which reaches here as an Object.
         */
        void next(Object value);
    }

    /** Whether the page's read-aloud control is playing; the screen resets it when reading ends. */
    public boolean isPlayed;
    /**
     * Set by the first "1" and never reset in this class, so each later "1" resumes instead of
     * starting again.
     */
    private boolean started;
    private INewsDetailBridge callBackListener;
    private IBaiduSpeechListener speechListener;
    /**
     * WebView calls bridge methods on a background thread, so every call is moved through this
     * handler to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setCallBackListener(INewsDetailBridge listener) {
        this.callBackListener = listener;
    }

    public void setSpeechListener(IBaiduSpeechListener listener) {
        this.speechListener = listener;
    }

    @JavascriptInterface
    public void showComment(final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBackListener != null) {
                    callBackListener.showComment(data);
                }
            }
        });
    }

    @JavascriptInterface
    public void getSubscribeInfo(final String subscribeStatus) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBackListener != null) {
                    callBackListener.getSubscribeInfo(subscribeStatus);
                }
            }
        });
    }

    /**
     * The page's subscription state, "1" or "0".
     */
    @JavascriptInterface
    public void next(final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBackListener != null) {
                    callBackListener.next(value);
                }
            }
        });
    }

    /**
     * The read-aloud control: "1" plays (the first time starts, later resumes), "0" pauses.
     */
    @JavascriptInterface
    public void readNews(final String state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a speech listener, isPlayed is left as it was.
                if (speechListener == null) {
                    return;
                }
                if ("1".equals(state)) {
                    isPlayed = true;
                    if (!started) {
                        started = true;
                        speechListener.start();
                    } else {
                        speechListener.resume();
                    }
                } else {
                    // Any value other than "1", null included, pauses.
                    isPlayed = false;
                    speechListener.pause();
                }
            }
        });
    }
}
