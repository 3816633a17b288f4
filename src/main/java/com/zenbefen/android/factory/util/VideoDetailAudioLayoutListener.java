/*
 * Two callbacks with neither arguments nor results, one for each button.
 */
package com.zenbefen.android.factory.util;

/**
 * The back and share buttons of the audio layout of a video detail page.
 */
public interface VideoDetailAudioLayoutListener {

    void audioBack();

    void audioShare();
}
