/*
 * Wraps SwipeRefreshLayout so that callers register an SHSOnRefreshListener instead of the base
 * listener. setOnRefreshListener installs an adapter that forwards the base onRefresh to the
 * current listener, and finishRefresh hides the spinner. Of the interface's methods, only
 * onRefresh is called from this class.
 */
package com.zenbefen.android.factory.util.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around one scrolling child: pulling down at the top calls the listener's
 * onRefresh, and finishRefresh ends the refreshing state. Loading more at the bottom is off
 * unless enabled (it is never pulled here, so onLoading is not called).
 */
public class SHSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Read when a refresh fires, so replacing it takes effect on the next pull.
     */
    private SHSOnRefreshListener listener;
    private boolean loadmoreEnable = true;
    private View headerView;

    public SHSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadmoreEnable(boolean loadmoreEnable) {
        this.loadmoreEnable = loadmoreEnable;
    }

    /**
     * Inflates the header shown while refreshing; the layout's built-in spinner does the showing.
     */
    public void setHeaderView(int layoutId) {
        headerView = LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        this.listener = listener;
        // The adapter reads the field, not the parameter, and checks it for null, so passing null
        // stops forwarding without a crash.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (SHSwipeRefreshLayout.this.listener != null) {
                    SHSwipeRefreshLayout.this.listener.onRefresh();
                }
            }
        });
    }

    public void finishRefresh() {
        // Call this once the data has arrived; until then the spinner keeps showing.
        setRefreshing(false);
    }

    /**
     * Implementations must provide all four methods, even though only onRefresh is invoked in this
     * class.
     */
    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }
}
