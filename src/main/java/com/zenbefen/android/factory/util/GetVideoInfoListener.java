package com.zenbefen.android.factory.util;

/**
 * Handed to the third-party video statistics agent, which reads the playing video through it.
 */
public interface GetVideoInfoListener {
}
