/*
 * Gives its user the adapter position, not the view, whenever a list child enters or leaves the
 * window.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Told the adapter position of a list child as it attaches to or detaches from the window.
 */
public interface RecyclerChildAttachedListener {
    void onChildAttachedToWindow(int position);

    void onChildDetachedFromWindow(int position);
}
