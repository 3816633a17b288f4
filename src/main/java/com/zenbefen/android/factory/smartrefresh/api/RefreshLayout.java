/*
 * Listeners and headers use this view of the layout to end a refresh or load, start one, or move
 * the content; both finish methods return a RefreshLayout, so calls can be chained.
 */
package com.zenbefen.android.factory.smartrefresh.api;

import android.view.ViewGroup;

/**
 * The pull-to-refresh layout as its listeners and header see it.
 */
public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();

    /**
     * Moves the content (and the header or footer with it) to the offset, animated.
     */
    void animSpinner(int offset);
}
