/*
 * Footer contract driven by the layout: onMoving reports pull progress, onLoading starts the load,
 * and onFinish ends it and passes whether it succeeded; the move listener receives the content
 * offsets.
 */
package com.zenbefen.android.factory.smartrefresh.api;

import android.view.View;

import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;

/**
 * The view below the content that the user pulls up to load the next page.
 */
public interface RefreshFooter {
    View getView();

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onLoading();

    void onFinish(boolean success);

    void setPrimaryColors(int... colors);

    void setSmartRecycleMoveListener(SmartRecycleMoveListener listener);
}
