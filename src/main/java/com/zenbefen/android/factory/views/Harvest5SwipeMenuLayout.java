/*
 * Lays the content child across the full width and places the menu children just outside it, then
 * reveals them by scrolling the whole layout sideways. onMeasure sums the menu widths into
 * menuWidth, which caps every scroll. onInterceptTouchEvent takes a gesture from the children once
 * it moves sideways past the touch slop, and onTouchEvent follows the finger and, on release,
 * snaps fully open or shut.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children form a menu (e.g. a delete
 * button) beside it: with swipe enabled, dragging the row sideways opens the menu; quickClose shuts
 * it at once. With left swipe the menu lies on the right, else on the left.
 */
public class Harvest5SwipeMenuLayout extends ViewGroup {
    private boolean swipeEnable = true;
    private boolean leftSwipe = true;
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;

    public Harvest5SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public Harvest5SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Harvest5SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        requestLayout();
    }

    public void quickClose() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // menuWidth is rebuilt on every measure, so hiding or resizing a menu child changes how
        // far the row opens.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            if (i == 0) {
                // Only the first child is measured in this loop, at exactly the row width. Its
                // height becomes both the row's height and the menu's height, and stays 0 if that
                // child is GONE.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
                height = child.getMeasuredHeight();
            }
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = 0;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                right = child.getMeasuredWidth();
            } else if (leftSwipe) {
                // Left swipe stacks the menu to the right of the content, past the row's width.
                // Otherwise the menu stacks leftwards from x = 0 into negative space, so scrollX
                // must go positive or negative to show it.
                child.layout(right, 0, right + child.getMeasuredWidth(), child.getMeasuredHeight());
                right += child.getMeasuredWidth();
            } else {
                child.layout(left - child.getMeasuredWidth(), 0, left, child.getMeasuredHeight());
                left -= child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Sideways movement beyond the slop takes the gesture from a child such as a
                // clickable content view; smaller movements leave taps to the children.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the down event keeps later moves coming here when no child consumed the
                // touch.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is the finger's travel since the last event, reversed so that moving left
                // scrolls positive. From scroll 0, a move from x 300 to 270 gives dx 30 and scroll
                // 30.
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                int x = getScrollX() + dx;
                // The scroll is clamped to the menu's side. With menuWidth 200, left swipe keeps
                // it in 0..200 and right swipe in -200..0.
                x = leftSwipe ? Math.max(0, Math.min(menuWidth, x)) : Math.min(0, Math.max(-menuWidth, x));
                scrollTo(x, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // open when dragged past half the menu, else close
                if (Math.abs(getScrollX()) > menuWidth / 2) {
                    // With menuWidth 200, a release at 120 snaps to 200 and one at 90 snaps back
                    // to 0; the sign follows the side the menu lies on.
                    scrollTo(leftSwipe ? menuWidth : -menuWidth, 0);
                } else {
                    scrollTo(0, 0);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
