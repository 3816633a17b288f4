/*
 * Header contract driven by the layout: onMoving runs while the header is pulled and onRelease
 * when the finger lifts. If the layout keeps control, onRefreshing starts the refresh and onFinish
 * later ends it, passing whether it succeeded.
 */
package com.zenbefen.android.factory.smartrefresh.api;

import android.view.View;

/**
 * The view above the content that the user pulls down: told how far it is pulled, when the
 * refresh runs and when it ends.
 */
public interface RefreshHeader {
    View getView();

    /**
     * @param percent offset / height: 1 is the point where releasing refreshes
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onRefreshing();

    void onFinish(boolean success);

    /**
     * Called when the finger leaves a pulled header; true means the header took over (the layout
     * then neither refreshes nor springs back).
     */
    default boolean onRelease(RefreshLayout refreshLayout, float percent) {
        // Returning false keeps the layout's own refresh-or-spring-back handling, so a header
        // overrides this only to take over the release itself.
        return false;
    }
}
