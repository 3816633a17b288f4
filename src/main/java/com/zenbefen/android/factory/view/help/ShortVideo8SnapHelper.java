/*
 * Extends PagerSnapHelper so the RecyclerView pages one item at a time, and records the target
 * position from a fling and the view chosen for snapping. Each result is passed to an optional
 * listener. The position sent with next is the last one computed by findTargetSnapPosition, or 0
 * before any fling.
 */
package com.zenbefen.android.factory.view.help;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView实现跟ViewPager功能一样的左右滑动切换功能
 */
public class ShortVideo8SnapHelper extends PagerSnapHelper {
    private View currentSnapView;
    private int currentSnapPosition;
    private onPageChangedListener listener;

    public View getCurrentSnapView() {
        return currentSnapView;
    }

    public void setOnPageChangedListener(onPageChangedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Records the chosen view for getCurrentSnapView before notifying, and may pass null when
        // no view is found.
        currentSnapView = super.findSnapView(layoutManager);
        if (listener != null) {
            listener.next(currentSnapView, currentSnapPosition);
        }
        return currentSnapView;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // The value may be RecyclerView.NO_POSITION and is still passed to the listener unchanged.
        currentSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (listener != null) {
            listener.getPosition(currentSnapPosition);
        }
        return currentSnapPosition;
    }

    public interface onPageChangedListener {
        void next(View view, int position);
        void getPosition(int position);
    }
}
