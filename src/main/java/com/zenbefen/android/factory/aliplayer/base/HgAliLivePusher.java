/*
 * Declares the contract for a live pusher: building and showing a preview, pushing to a URL with a
 * result callback, pausing, resuming, stopping and releasing, plus beauty levels, mirror, mute,
 * camera and flash.
 */
package com.zenbefen.android.factory.aliplayer.base;

import android.view.View;

import com.zenbefen.android.factory.aliplayer.listener.HgAliPusherCallback;

public interface HgAliLivePusher {
    void beautyFilter(int buffingLevel, int whitenLevel, int ruddyLevel);

    View getPreviewView();

    void initView();

    void onPausePush();

    void onResumePush();

    void onStartPush(String pushUrl, HgAliPusherCallback callback);

    void onStartPushDirectly(String pushUrl, HgAliPusherCallback callback);

    void onStopPush();

    void releasePush();

    void setMirror(boolean mirror);

    void setMute(boolean mute);

    void startPreview();

    void startRecord();

    void stopPreview();

    void switchCamera();

    void switchFlash();
}
