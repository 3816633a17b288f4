package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A wrapping row of option chips (the filters of a post list). It tells its listener when the
 * chips need more than one line; unless setShowAllChild(true), only the first line is shown.
 */
public class EventAutoNextLineLinearlayout extends ViewGroup {

    public interface HasNewLineListener {
        void hasNewLine();
    }

    private boolean showAllChild;
    private HasNewLineListener hasNewLineListener;
    private boolean notified;

    public EventAutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public EventAutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventAutoNextLineLinearlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowAllChild(boolean showAllChild) {
        this.showAllChild = showAllChild;
        requestLayout();
    }

    public void addHasNewLineListener(HasNewLineListener listener) {
        this.hasNewLineListener = listener;
        this.notified = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (!unbounded && lineWidth > 0 && lineWidth + w > available) {
                lines++;
                if (!showAllChild) {
                    break;
                }
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight += lineHeight;
        if (lines > 1 && hasNewLineListener != null && !notified) {
            notified = true;
            final HasNewLineListener listener = hasNewLineListener;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.hasNewLine();
                }
            });
        }
        setMeasuredDimension(maxWidth, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean firstLineDone = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > available) {
                firstLineDone = true;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (firstLineDone && !showAllChild) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
