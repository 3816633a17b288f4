/*
 * Builds every page player as a VideoPlayerBase. The only choices are the engine type passed in
 * and the pro flag, which is true only in getVideoPlayerPro. The overloads without a type use
 * DEFAULT_PLAYER_TYPE.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Makes the players that the pages show. The player type picks the playing engine (11 is the
 * app's default); a "pro" player is the one of the detail and live pages, with the live page
 * controls (gift, views, bullet comments), a standard one has the plain controls.
 */
public class VideoPlayer {

    public static final int DEFAULT_PLAYER_TYPE = 11;

    /**
     * Set by the live pages that play through the Qiniu engine; the engine here is the same for
     * every type, the pages read the flag for their own set-up.
     */
    public static boolean openQiuNiu = false;

    public static VideoPlayerBase createVideoPlayer(Context context) {
        return createVideoPlayer(context, DEFAULT_PLAYER_TYPE);
    }

    /**
     * A list player: with autoRotate false the page turns the screen itself (as the list players
     * do from onConfigurationChanged).
     */
    public static VideoPlayerBase createVideoPlayer(Context context, boolean autoRotate) {
        // Auto rotation is set after construction. setAutoRoate creates the orientation listener,
        // which is enabled only while the player is playing.
        VideoPlayerBase player = createVideoPlayer(context, DEFAULT_PLAYER_TYPE);
        player.setAutoRoate(autoRotate);
        return player;
    }

    public static VideoPlayerBase createVideoPlayer(Context context, int playerType) {
        // Builds the same player as getVideoPlayerStandard.
        return new VideoPlayerBase(context, playerType, false);
    }

    public static VideoPlayerBase getVideoPlayerStandard(Context context, int playerType) {
        return new VideoPlayerBase(context, playerType, false);
    }

    public static VideoPlayerBase getVideoPlayerPro(Context context, int playerType) {
        // The only factory that passes pro as true.
        return new VideoPlayerBase(context, playerType, true);
    }
}
