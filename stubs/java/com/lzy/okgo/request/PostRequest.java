// Stand-in for OkGo's com.lzy.okgo.request.PostRequest.
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body) {
        return builder.url(url).post(body).build();
    }
}
