// Stand-in for XRefreshView (com.andview.refreshview), which Maven Central does not serve: only the members
// that the app calls.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Stand-in for XRefreshView (com.andview.refreshview), which is not served by Maven Central:
 * a vertical layout holding a custom header view above its content. Dragging down at the top of
 * the content moves the header and, past its height, starts a refresh; load more is asked for when
 * enabled and the content is dragged up at its end. Only the members that the app calls.
 */
public class XRefreshView extends LinearLayout {
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private long pinnedTime;
    private View headerView;
    private IHeaderCallBack headerCallBack;
    private XRefreshViewListener listener;
    private float lastY = -1;
    private int headerOffset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Stored but never read: the header hides as soon as stopRefresh runs, while XRefreshView
     * keeps it shown for this many milliseconds after a refresh ends.
     */
    public void setPinnedTime(int time) {
        this.pinnedTime = time;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public boolean getPullLoadEnable() {
        return pullLoadEnable;
    }

    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        headerCallBack = header instanceof IHeaderCallBack ? (IHeaderCallBack) header : null;
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHeaderOffset(0);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Starts a refresh as if the header had been pulled: shows it and tells the listener.
     */
    public void startRefresh() {
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        if (headerCallBack != null) {
            headerCallBack.onStateRefreshing();
        }
        setHeaderOffset(getHeaderHeight());
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerCallBack != null) {
            headerCallBack.onStateFinish(true);
        }
        setHeaderOffset(0);
        if (headerCallBack != null) {
            headerCallBack.onStateNormal();
        }
    }

    /**
     * Asks the listener for the next page (what dragging up at the end of the content does).
     */
    public void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    /**
     * Only clears the flag, since this stub has no footer view; XRefreshView shows its own loading
     * footer under the content and hides it here.
     */
    public void stopLoadMore() {
        loadingMore = false;
    }

    private int getHeaderHeight() {
        if (headerCallBack != null) {
            return headerCallBack.getHeaderHeight();
        }
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private void setHeaderOffset(int offset) {
        headerOffset = offset;
        if (headerView == null) {
            return;
        }
        int height = getHeaderHeight();
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = offset - (height > 0 ? height : 0);
        headerView.setLayoutParams(lp);
        if (headerCallBack != null) {
            double percent = height > 0 ? offset * 1d / height : 0;
            headerCallBack.onHeaderMove(percent, offset, 0);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        View content = getContentView();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float delta = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && content != null && !content.canScrollVertically(-1)
                        && (delta > 0 || headerOffset > 0)) {
                    int offset = Math.max(0, headerOffset + (int) (delta / 2));
                    setHeaderOffset(offset);
                    if (headerCallBack != null) {
                        if (offset >= getHeaderHeight()) {
                            headerCallBack.onStateReady();
                        } else {
                            headerCallBack.onStateNormal();
                        }
                    }
                    return true;
                }
                if (pullLoadEnable && delta < 0 && content != null && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && headerOffset > 0) {
                    if (headerOffset >= getHeaderHeight() && getHeaderHeight() > 0) {
                        startRefresh();
                    } else {
                        setHeaderOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
