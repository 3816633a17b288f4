/*
 * Adds two switches to the wrapping layout. showAllChild decides, through firstLineOnly, whether
 * the parent lays out only the first line, and a listener learns once that the chips wrapped. Both
 * setters call requestLayout, so the change is checked on the next measure against the line count
 * the parent sets.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wrapping row of option chips (the filters of a post list). It tells its listener when the
 * chips need more than one line; unless setShowAllChild(true), only the first line is shown.
 */
public class EventAutoNextLineLinearlayout extends AutoNextLineLinearlayout {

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
        // A new listener gets its own single notice, even if an earlier listener was already told.
        this.notified = false;
        requestLayout();
    }

    @Override
    boolean firstLineOnly() {
        return !showAllChild;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (lines > 1 && hasNewLineListener != null && !notified) {
            notified = true;
            final HasNewLineListener listener = hasNewLineListener;
            // Posted so the listener runs after this measure pass ends and may change views
            // without doing so mid-measure. notified is set first, so later passes before the post
            // runs do not queue it again.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.hasNewLine();
                }
            });
        }
        // Keeps the height the parent computed but takes the full width the spec offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
    }
}
