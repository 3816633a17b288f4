/*
 * Callback for news feed article loads: success receives the reply text, error a message.
 */
package com.zenbefen.android.factory.util.newsfeed;

public interface INewsFeedsCallBack {

    void onResponseSuccess(String response);

    void onResponseError(String error);
}
