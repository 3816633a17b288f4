// Stand-in for OkGo's com.lzy.okgo.request.DeleteRequest.
package com.lzy.okgo.request;

import okhttp3.RequestBody;

/**
 * Unlike OkGo, where DeleteRequest is a body request, this stub sends DELETE with no body and puts
 * its parameters in the url's query.
 */
public class DeleteRequest<T> extends NoBodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, RequestBody body) {
        return builder.url(urlWithParams()).delete().build();
    }
}
