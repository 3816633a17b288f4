/*
 * Serializable wrapper around a single play-state flag, which reads false until setPlay_state is
 * called.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityAudioPlayBean implements Serializable {

    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
