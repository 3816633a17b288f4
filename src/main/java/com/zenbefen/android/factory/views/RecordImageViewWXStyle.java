/*
 * Reuses Contribute11RecordImageView's touch handling unchanged and adds only reset. reset ends a
 * press from code by feeding the view a synthetic cancel event, so it takes the same path a
 * cancelled touch takes.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The chat screen's hold-to-talk button: press and hold records, release sends through the
 * state listener, a cancelled touch throws the recording away.
 */
public class RecordImageViewWXStyle extends Contribute11RecordImageView {

    public RecordImageViewWXStyle(Context context) {
        super(context);
    }

    public RecordImageViewWXStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordImageViewWXStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ends a press in progress as a cancelled one, so that no half-made recording is kept.
     */
    public void reset() {
        long now = SystemClock.uptimeMillis();
        // A cancel event at (0, 0), with the current uptime used for both the down time and the
        // event time.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        // The default animation setting is off only while the synthetic cancel is handled, and
        // back on afterwards, so later real presses keep it.
        setShowDefaultAninm(false);
        onTouchEvent(cancel);
        setShowDefaultAninm(true);
        // Obtained events come from a shared pool and are handed back once dispatched, so the
        // event must not be used after this line.
        cancel.recycle();
    }
}
