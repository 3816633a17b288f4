/*
 * Contract for a camera pusher. onStartPush starts a push to url with id and answers through
 * TencentLiveCallback; the other methods control the camera, filters, sound, preview and
 * orientation of the push.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.graphics.Bitmap;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * A Tencent live pusher, as the live engine and the host pages drive it.
 */
public interface TencentLivePusher {
    void initView();

    void onStartPush(String url, String id, TencentLiveCallback callback);

    void onResumePush();

    void onPausePush();

    void onStopPush();

    void releasePush();

    void setPushPauseImg(Bitmap pauseImage);

    void switchCamera();

    void beautyFilter(int beauty, int white, int ruddiness, int progress);

    void setMirror(boolean mirror);

    boolean isFrontCamera();

    void switchFlash();

    void setMute(boolean mute);

    void startRecord();

    View getPreviewView();

    void resumePreview();

    void pausePreview();

    void setHomeOrientation(int orientation);

    void setHostRenderRotation(int orientation);

    void setAudio(boolean isAudio);
}
