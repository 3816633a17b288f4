// Stand-in for OkGo's com.lzy.okgo.request.PutRequest.
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body) {
        return builder.url(url).put(body).build();
    }
}
