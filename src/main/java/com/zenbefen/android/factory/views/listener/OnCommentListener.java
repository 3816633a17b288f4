package com.zenbefen.android.factory.views.listener;

/**
 * Told when the "write a comment" button of an empty comment list is tapped.
 */
public interface OnCommentListener {
    void setOnCommentListener();
}
