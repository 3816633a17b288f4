/*
 * Names the HTTP calls that the app makes: one blocking GET, asynchronous GET-style, POST, PUT and
 * DELETE requests, uploads with progress, and a file download. Setup comes first, through
 * addCommonConfig, which stores headers sent with every later request, and clearCommonConfig
 * undoes it. Every asynchronous call takes a Context, which doubles as the tag that cancel
 * matches. Results come back either as plain text, through SuccessResponseListener and
 * ErrorResponseListener, or as a whole HCNetResponse, through the WithParams listeners. Timeouts
 * are given per call by the overloads that take them.
 */
package com.zenbefen.android.library;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP client that the app talks through (OkGoImpl is the one in use). Each call is tagged with
 * its Context, so that cancel(context) stops what was started with it. Listeners hear back on the
 * main thread.
 */
public interface ICoreNet {

    /** Sets the app up for requests; the headers go out with every later request. */
    void addCommonConfig(Application app, Map<String, String> headers);

    /**
     * Undoes addCommonConfig, so later requests go out without the common headers.
     */
    void clearCommonConfig(Application app);

    /**
     * Stops the pending calls that were started with this tag, normally the Context passed to
     * them.
     */
    void cancel(Object tag);

    /** Blocking GET; the body, or "" on any failure. */
    String getResponse(Context context, String url, int timeoutMills, Map<String, String> headers, Map<String, String> params);

    /**
     * Asynchronous request of url with its own headers, with the result sent to the text
     * listeners.
     */
    void request(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener);

    void request(Context context, String url, int timeOut, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener);

    /**
     * Same request as above, with a timeout, but the listeners get the whole HCNetResponse.
     */
    void request(Context context, String url, int timeOut, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener);

    /**
     * POST with params as the request content; the answer comes back as text.
     */
    void postRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params);

    void postRequest(Context context, String url, int timeoutMills, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener, HashMap<String, Object> params);

    /**
     * POST that also reports upload progress, with the current size, through
     * curProgressResponseListener.
     */
    void postWithProgress(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressWithCurrentSizeResponseListener curProgressResponseListener, HashMap<String, Object> params);

    void deleteRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener);

    /**
     * PUT with params as the request content; the answer comes back as text.
     */
    void putRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params);

    void putWithProgress(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener, HashMap<String, Object> params);

    /**
     * PUT with progress and a timeout, with answers delivered as HCNetResponse.
     */
    void putWithProgress(Context context, String url, int timeOutMills, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener, ProgressResponseListener progressResponseListener, HashMap<String, Object> params);

    /** Saves the body of url as directUrl/name. */
    void downLoad(Context context, String url, String directUrl, String name, Map<String, String> headers, FileResponseListener fileResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener, ProgressAllResponseListener progressAllResponseListener);
}
