/*
 * A single callback that receives playback progress as a percentage.
 */
package com.zenbefen.android.factory.player.impl;

/**
 * Playback progress in percent of the duration.
 */
public interface VideoPlayerProgressListener {
    void onProgress(int position);
}
