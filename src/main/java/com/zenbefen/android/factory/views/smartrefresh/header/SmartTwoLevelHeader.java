/*
 * Wraps another RefreshHeader and passes moving, refreshing and finishing straight to it; this
 * view only adds the second-floor decision on release. The inner header sits at the bottom of this
 * layout. The RefreshLayout seen at release is kept so that finishTwoLevel can close the floor
 * later. The setters return this, so they can be chained.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.smartrefresh.api.OnTwoLevelListener;
import com.zenbefen.android.factory.smartrefresh.api.RefreshHeader;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;

/**
 * Header with a "second floor": it holds the refresh header and, when the two levels are on and
 * the header is released past floorRage times its height, asks the OnTwoLevelListener whether to
 * open the second floor (the content then moves down to the full height until finishTwoLevel).
 * Tells the SmartRecycleMoveListener how far the content moves.
 */
public class SmartTwoLevelHeader extends RelativeLayout implements RefreshHeader {
    private RefreshHeader refreshHeader;
    private boolean enableTwoLevel = true;
    /**
     * Compared with the release percent: with this default, a release at 1.8 never opens the
     * floor, and one at 1.9 or more may.
     */
    private float floorRage = 1.9f;
    private float maxRage = 2.5f;
    private OnTwoLevelListener onTwoLevelListener;
    private SmartRecycleMoveListener smartRecycleMoveListener;
    /**
     * Set at each release; until the first release, finishTwoLevel has nothing to act on.
     */
    private RefreshLayout refreshLayout;

    public SmartTwoLevelHeader(Context context) {
        super(context);
    }

    public SmartTwoLevelHeader setRefreshHeader(RefreshHeader header) {
        // The previous inner view is taken out first, so only one inner header is ever shown.
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            View view = header.getView();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The inner view keeps its own height at full width; without layout params it wraps
            // its content.
            int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            // When this header is taller than the inner one, the inner view sits at its bottom.
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(view, params);
        }
        return this;
    }

    public SmartTwoLevelHeader setEnableTwoLevel(boolean enable) {
        this.enableTwoLevel = enable;
        return this;
    }

    public SmartTwoLevelHeader setFloorRage(float rage) {
        this.floorRage = rage;
        return this;
    }

    public SmartTwoLevelHeader setMaxRage(float rage) {
        this.maxRage = rage;
        return this;
    }

    public SmartTwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        this.onTwoLevelListener = listener;
        return this;
    }

    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        this.smartRecycleMoveListener = listener;
    }

    /**
     * Closes the second floor.
     */
    public SmartTwoLevelHeader finishTwoLevel() {
        // Only SmartRefreshLayout offers finishTwoLevel; any other layout is left alone.
        if (refreshLayout instanceof com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout) {
            ((com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout) refreshLayout).finishTwoLevel();
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The inner header gets the move first, then the listener gets the offset as it is.
        if (refreshHeader != null) {
            refreshHeader.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
        if (smartRecycleMoveListener != null) {
            smartRecycleMoveListener.onMove(offset);
        }
    }

    @Override
    public void onRefreshing() {
        if (refreshHeader != null) {
            refreshHeader.onRefreshing();
        }
    }

    @Override
    public void onFinish(boolean success) {
        if (refreshHeader != null) {
            refreshHeader.onFinish(success);
        }
    }

    @Override
    public boolean onRelease(RefreshLayout refreshLayout, float percent) {
        this.refreshLayout = refreshLayout;
        // The listener is asked only when two levels are on and the threshold is met, and it may
        // say no: a release at percent 2.0 with a listener returning false returns false, like any
        // other release.
        if (enableTwoLevel && percent >= floorRage && onTwoLevelListener != null && onTwoLevelListener.onTwoLevel(refreshLayout)) {
            // Opens the floor by animating the spinner to the layout's full height; returning true
            // tells the caller that the release is handled.
            refreshLayout.animSpinner(refreshLayout.getLayout().getHeight());
            return true;
        }
        return false;
    }
}
