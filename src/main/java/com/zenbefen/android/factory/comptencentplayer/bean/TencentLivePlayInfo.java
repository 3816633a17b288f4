/*
 * Mutable holder passed to TencentLivePlayListener callbacks. Both values start at 0, so an info
 * whose fields were never set reads as position 0 of duration 0.
 */
package com.zenbefen.android.factory.comptencentplayer.bean;

/**
 * Where playback is: the position and the duration, as the player reports them (seconds).
 */
public class TencentLivePlayInfo {
    private int currentPosition;
    private int duration;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
