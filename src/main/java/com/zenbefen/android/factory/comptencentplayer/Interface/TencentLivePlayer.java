/*
 * Contract between the live engine and a player implementation. onStartPlay answers through
 * TencentLiveCallback, and later playback states go to the TencentLivePlayListener; getPlayerView
 * supplies the view to place on screen.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * A Tencent live or on-demand player, as the live engine drives it.
 */
public interface TencentLivePlayer {
    View getPlayerView();

    boolean isPlaying();

    void onStartPlay(String path, TencentLiveCallback callback);

    void onPausePlay();

    void onResumePlay();

    void onStopPlay();

    void releasePlay();

    void seekTo(int time);

    void setLivePlayListener(TencentLivePlayListener listener);

    void setPlayType(int playType);

    void setRenderMode(boolean scale);

    void setRenderRotation(int renderRotation);

    void tryPaly();
}
