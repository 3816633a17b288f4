// Stand-in for OkGo's com.lzy.okgo.request.base.Request (here com.lzy.okgo.request.Request): url,
// headers, tag and text parameters of one call, run through okhttp3 either blocking (execute()) or
// queued with a Callback that hears back on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();
    /** text parameters in the order they were added; a key may have several values */
    protected LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = urlParamsMap.get(key);
            if (values == null) {
                values = new ArrayList<>();
                urlParamsMap.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    /** The body to send, null for GET and DELETE. */
    protected abstract RequestBody generateRequestBody(Callback<T> callback);

    /** The okhttp3 request for this method and body. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body);

    protected okhttp3.Request buildRequest(Callback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            headerBuilder.set(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            headerBuilder.set(entry.getKey(), entry.getValue());
        }
        builder.headers(headerBuilder.build());
        builder.tag(tag);
        return generateRequest(builder, generateRequestBody(callback));
    }

    /** Sends the request and blocks until the response arrives. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildRequest(null)).execute();
    }

    /**
     * Queues the request. A 2xx response is converted by the callback and delivered to onSuccess;
     * any other status, a failed conversion or a network failure goes to onError. A timed-out
     * request is sent again up to OkGo's retry count; a cancelled one reports nothing.
     */
    public void execute(final Callback<T> callback) {
        // Never calls onStart, onFinish or any cache callback here, unlike OkGo, and no cache mode
        // is applied.
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(buildRequest(callback)), callback, 0);
    }

    private void enqueue(Call call, final Callback<T> callback, final int retried) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (e instanceof SocketTimeoutException && retried < OkGo.getInstance().getRetryCount()) {
                    enqueue(call.clone(), callback, retried + 1);
                    return;
                }
                deliverError(callback, Response.<T>error(call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, Response.<T>error(call, response,
                            new IOException("network error! http response code is " + response.code() + " " + response.message())));
                    return;
                }
                try {
                    T body = callback.convertResponse(response);
                    deliverSuccess(callback, Response.success(body, call, response));
                } catch (Throwable t) {
                    deliverError(callback, Response.<T>error(call, response, t));
                }
            }
        });
    }

    private void deliverSuccess(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    private void deliverError(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
