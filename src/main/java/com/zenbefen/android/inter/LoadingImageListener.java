/*
 * Two callbacks that report how an image load ended, with the resource or without.
 */
package com.zenbefen.android.inter;

/**
 * Result of an image load: the loaded resource (a Bitmap, or the Drawable when it isn't a plain
 * bitmap) or a failure.
 */
public interface LoadingImageListener {

    <T> void onResourceReady(T resource);

    void onLoadFailed();
}
