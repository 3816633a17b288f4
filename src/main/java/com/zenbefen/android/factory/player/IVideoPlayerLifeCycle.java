/*
 * The four life-cycle callbacks a screen forwards, in order, to the player view it holds.
 */
package com.zenbefen.android.factory.player;

/**
 * A player view that follows the life cycle of the screen that holds it.
 */
public interface IVideoPlayerLifeCycle {

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
