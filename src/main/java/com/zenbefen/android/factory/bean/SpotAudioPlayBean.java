/*
 * Holds one play flag behind a getter and setter; a new instance reads false until
 * setPlay_state(true) is called.
 */
package com.zenbefen.android.factory.bean;

/**
 * The play state of one audio clip in a live's post list.
 */
public class SpotAudioPlayBean implements java.io.Serializable {
    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
