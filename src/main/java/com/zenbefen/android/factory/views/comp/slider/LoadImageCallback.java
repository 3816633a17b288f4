/*
 * Lets the slider's owner fill each page, by position, as the pager creates it.
 */
package com.zenbefen.android.factory.views.comp.slider;

/**
 * Asked to fill the page view of the slide at the position (its picture, title ...).
 */
public interface LoadImageCallback {
    void loadImage(int position, SliderImageViewItem item);
}
