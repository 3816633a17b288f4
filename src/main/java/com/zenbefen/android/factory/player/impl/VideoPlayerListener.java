/*
 * Callbacks one playback backend reports through: errors and info with its name and two codes,
 * buffering, preparation, completion, closing, video size and seek end.
 */
package com.zenbefen.android.factory.player.impl;

/**
 * Events of one playback backend; msg names the backend ("ALI", "TENCENT").
 */
public interface VideoPlayerListener {
    void error(String msg, int what, int extra);

    void info(String msg, int what, int extra);

    void completed();

    void prepared();

    void close();

    void buffered(String msg, int what);

    void getVideoSize(int width, int height);

    void seekCompleted();
}
