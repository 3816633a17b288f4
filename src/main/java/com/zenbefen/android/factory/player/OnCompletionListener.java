/*
 * The single callback VideoPlayerBase calls from its completed listener, after its own clean-up.
 */
package com.zenbefen.android.factory.player;

/**
 * Told when the player has played its source to the end.
 */
public interface OnCompletionListener {
    void onComplement();
}
