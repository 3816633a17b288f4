/*
 * Callbacks that a TencentLivePlayer sends to the listener set through setLivePlayListener as
 * playback starts, buffers, ends, advances or fails.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;

/**
 * Playback states of a Tencent live or on-demand player; the info may be null where the player
 * has none.
 */
public interface TencentLivePlayListener {
    void onPlay(TencentLivePlayInfo info);

    void onBuffer(TencentLivePlayInfo info);

    void onCompletion(TencentLivePlayInfo info);

    void onUpdateProgress(TencentLivePlayInfo info);

    void onError(TencentLivePlayInfo info);
}
