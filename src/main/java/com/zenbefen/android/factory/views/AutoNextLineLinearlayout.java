/*
 * Measures and places children in rows, each child at its measured size. Rows fill left to right
 * inside the padding, and a child that would overflow the rest of the width starts a new row,
 * whose height is that of its tallest child. onMeasure and onLayout apply the same wrap rule, so
 * the rows counted while measuring are the rows drawn. A subclass can use firstLineOnly to cut the
 * view down to its first row.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * (the names of the people a post is about, for example).
 */
public class AutoNextLineLinearlayout extends ViewGroup {

    /** The lines that the children needed at the last measure. */
    int lines;

    public AutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether only the first line of children is measured and shown. */
    boolean firstLineOnly() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        // Starts at 1 even with no children. When firstLineOnly stops the loop, it ends at 2,
        // which only says that more rows exist.
        lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example: with available 300 and child widths 120, 150 and 100, the running width
            // goes 120, 270, then 370 > 300, so the third child opens row two. The lineWidth > 0
            // test keeps an over-wide child on an empty row instead of leaving a blank row. With
            // an UNSPECIFIED width nothing wraps.
            if (!unbounded && lineWidth > 0 && lineWidth + w > available) {
                lines++;
                if (firstLineOnly()) {
                    break;
                }
                totalHeight += lineHeight;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight += lineHeight;
        widest = Math.max(widest, lineWidth);
        // An unbounded width reports the widest row plus padding; otherwise the view takes the
        // full offered width.
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : maxWidth;
        setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is a right-edge x limit, not a width: x starts at the left padding, so the test
        // below matches the lineWidth + w > available test in onMeasure.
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
            if (firstLineDone && firstLineOnly()) {
                // Children past the first row get an empty rectangle so they are not drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
