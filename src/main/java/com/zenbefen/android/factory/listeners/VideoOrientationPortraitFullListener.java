/*
 * Single callback interface that reports whether a portrait video is now full screen.
 */
package com.zenbefen.android.factory.listeners;

/**
 * Told when a portrait video enters or leaves full screen.
 */
public interface VideoOrientationPortraitFullListener {

    void verticalFull(boolean isFull);
}
