/*
 * Mutable pair of int values, both 0 until their setters run. HgAliPlayListener hands an instance
 * to each of its playback callbacks.
 */
package com.zenbefen.android.factory.aliplayer.bean;

/**
 * Where playback is: the position and the duration, as the player reports them.
 */
public class HgAliPlayerInfo {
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
