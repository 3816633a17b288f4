/*
 * Builds OkHttp requests for the statistics calls and sends them asynchronously on one shared
 * client that is created on first use. Every public method ends in send with a built Request. A
 * request-building error, a network failure and a non-2xx answer all reach the error listener with
 * a message, while a 2xx body reaches the success listener. Both listeners run on the main looper,
 * so they may update the UI directly.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.util.HGLNet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the statistics requests (in the background; the listeners, which may be null, are told
 * on the main thread): GET, a form POST, or a POST of the parameters as a JSON body.
 */
public class RequestUtil {

    /**
     * Media type of the JSON body in postRequest; with charset utf-8, OkHttp encodes the string as
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves all statistics calls, so its connection pool and dispatcher are shared.
     */
    private static OkHttpClient client;

    /**
     * synchronized so that two threads calling for the first time cannot create two clients.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** GET url. */
    public static void request(Context context, String url, HGLNet.SuccessResponseListener successListener,
                               HGLNet.ErrorResponseListener errorListener) {
        Request request;
        // A malformed or null URL makes the builder throw; catching it reports the message through
        // the error listener instead of crashing the caller.
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (Exception e) {
            error(errorListener, e.getMessage());
            return;
        }
        send(request, successListener, errorListener);
    }

    /** POST params as a form. */
    public static void post(Context context, String url, HGLNet.SuccessResponseListener successListener,
                            HGLNet.ErrorResponseListener errorListener, HashMap<String, Object> params) {
        // Same as postRequestWithParams with no extra headers.
        postRequestWithParams(context, url, null, successListener, errorListener, params);
    }

    /** POST params as a JSON body (nested maps become objects), with the given headers. */
    public static void postRequest(Context context, String url, Map<String, String> headers,
                                   HGLNet.SuccessResponseListener successListener,
                                   HGLNet.ErrorResponseListener errorListener, HashMap<String, Object> params) {
        // map2json gives "{}" for a null map, so null params still send an empty JSON object.
        RequestBody body = RequestBody.create(JSON, StatsJsonUtil.map2json(params));
        send(url, headers, body, successListener, errorListener);
    }

    /** POST params as a form (null values left out), with the given headers. */
    public static void postRequestWithParams(Context context, String url, Map<String, String> headers,
                                             HGLNet.SuccessResponseListener successListener,
                                             HGLNet.ErrorResponseListener errorListener, HashMap<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        // A null map sends an empty form; entries with a null key or value are skipped, and the
        // rest go through String.valueOf, so 5 becomes "5".
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        send(url, headers, form.build(), successListener, errorListener);
    }

    private static void send(String url, Map<String, String> headers, RequestBody body,
                             HGLNet.SuccessResponseListener successListener, HGLNet.ErrorResponseListener errorListener) {
        Request request;
        try {
            // header replaces any earlier value of the same name; headers with a null name or
            // value are skipped.
            Request.Builder builder = new Request.Builder().url(url).post(body);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
            request = builder.build();
        } catch (Exception e) {
            error(errorListener, e.getMessage());
            return;
        }
        send(request, successListener, errorListener);
    }

    private static void send(Request request, final HGLNet.SuccessResponseListener successListener,
                             final HGLNet.ErrorResponseListener errorListener) {
        // enqueue returns at once and runs the callbacks on OkHttp's background threads, which is
        // why results are posted to the main looper.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(errorListener, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed on the background thread before
                // anything is posted, so the connection is released even when no listener is set.
                final String text = response.body() != null ? response.body().string() : "";
                final boolean ok = response.isSuccessful();
                response.close();
                // A non-2xx answer passes its body as the error message, e.g. a 500 with body
                // "busy" gives errorResponse("busy").
                if (!ok) {
                    error(errorListener, text);
                    return;
                }
                if (successListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            successListener.successResponse(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * With no error listener nothing is posted; a null message, e.g. from an exception without
     * one, is passed on as null.
     */
    private static void error(final HGLNet.ErrorResponseListener errorListener, final String message) {
        if (errorListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                errorListener.errorResponse(message);
            }
        });
    }
}
