/*
 * Implementations of TencentLivePlayer and TencentLivePusher report the result of onStartPlay or
 * onStartPush here.
 */
package com.zenbefen.android.factory.comptencentplayer;

/**
 * The answer to one start of play or push: requested, failed, or the stream broke (with the
 * player's event code).
 */
public interface TencentLiveCallback {
    void onSuccess();

    void onError(Exception e);

    void onStreamError(int code);
}
