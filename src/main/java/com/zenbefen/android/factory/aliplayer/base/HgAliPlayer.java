/*
 * Declares the contract for a stream player: building a player view, playing a URL with a result
 * callback, pausing, resuming, stopping, re-preparing and releasing, seeking, and setting mute,
 * volume, rotation, scale, surface and a play listener.
 */
package com.zenbefen.android.factory.aliplayer.base;

import android.view.SurfaceView;
import android.view.View;

import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;

public interface HgAliPlayer {
    void changeSurface(SurfaceView surfaceView);

    View getPlayerView();

    void initView();

    boolean isPlaying();

    void onPausePlay();

    void onResumePlay();

    void onStartPlay(String playUrl, HgAliPlayerCallback callback);

    void onStopPlay();

    void rePrepareToPlay();

    void releasePlay();

    void seekTo(int position);

    void setMute(boolean mute);

    void setPlayListener(HgAliPlayListener playListener);

    void setRotateMode(int rotateMode);

    void setScaleMode(int scaleMode);

    void setVolume(int volume);

    void tryPlay();
}
