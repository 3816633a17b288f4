/*
 * The callbacks VideoPlayerBase calls from its buttons; retry also uses loadVideoUrl with the
 * current url.
 */
package com.zenbefen.android.factory.player;

/**
 * The player's buttons and requests, handed to the screen that shows the player.
 */
public interface VideoPlayListener {
    void loadVideoUrl(String videoUrl);

    void fullScreen();

    void back();

    void finish();

    void share();

    void comment();
}
