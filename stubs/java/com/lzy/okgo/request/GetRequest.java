// Stand-in for OkGo's com.lzy.okgo.request.GetRequest.
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body) {
        return builder.url(urlWithParams()).get().build();
    }
}
