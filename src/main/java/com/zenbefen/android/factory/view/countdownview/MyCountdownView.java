/*
 * start stores the end moment, and restart turns it into the time left and hands that to the base
 * countdown.
 */
package com.zenbefen.android.factory.view.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * A countdown that keeps the moment it ends, so restart() (when its screen shows again) counts on
 * from the time really left rather than from what was last shown.
 */
public class MyCountdownView extends CountdownView {

    /**
     * The elapsed-realtime moment the countdown ends at; 0 before any start.
     */
    private long mEndAt;

    public MyCountdownView(Context context) {
        super(context);
    }

    public MyCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start(long millisecond) {
        // Negative input counts as 0, so a zero or negative start leaves mEndAt at the current
        // moment and a later restart finds nothing left.
        mEndAt = SystemClock.elapsedRealtime() + Math.max(millisecond, 0);
        super.start(millisecond);
    }

    /**
     * Counts on to the end moment of the last start; nothing when never started or already ended.
     */
    public void restart() {
        if (mEndAt == 0) {
            return;
        }
        long left = mEndAt - SystemClock.elapsedRealtime();
        if (left > 0) {
            // Calls the base start so mEndAt keeps the end moment set by the last start. Example:
            // start(60000) at elapsed 1000000 sets mEndAt to 1060000; a restart at 1045000 counts
            // 15000 ms and shows 00:00:15.
            super.start(left);
        }
    }
}
