package com.zenbefen.android.factory.views.listener;

/**
 * Told when the button of an empty search result is tapped.
 */
public interface OnSearchContentListener {
    void setOnSearchContentListener();
}
