/*
 * start replaces any running CountDownTimer with a new one that ticks every second into
 * updateShow; on finishing, it shows zero and calls onEnd. stop and detaching from the window
 * cancel the timer without calling onEnd. updateShow writes the text and mRemainTime together, so
 * getRemainTime matches what is on screen.
 */
package com.zenbefen.android.factory.view.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts down a time span and shows what is left as "HH:MM:SS" (hours past a day keep counting,
 * e.g. "49:05:09"); at zero it tells its OnCountdownEndListener once.
 */
public class CountdownView extends AppCompatTextView {

    private CountDownTimer mTimer;
    private OnCountdownEndListener mOnCountdownEndListener;
    /**
     * Remaining milliseconds as last shown.
     */
    protected long mRemainTime;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down the given milliseconds (a running countdown is replaced); 0 or less
     * shows zero and ends at once.
     */
    public void start(long millisecond) {
        stop();
        if (millisecond <= 0) {
            updateShow(0);
            onEnd();
            return;
        }
        updateShow(millisecond);
        mTimer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before onEnd, so a listener that calls start again begins with no timer
                // left over.
                mTimer = null;
                updateShow(0);
                onEnd();
            }
        };
        mTimer.start();
    }

    /**
     * Stops counting; what is shown stays.
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.mOnCountdownEndListener = onCountdownEndListener;
    }

    /**
     * Shows the remaining time.
     */
    public void updateShow(long millisecond) {
        mRemainTime = millisecond;
        // Rounds up to whole seconds, so 1 ms still shows 00:00:01 and zero appears only at the
        // end. 3661000 ms gives 3661 s, which is 01:01:01.
        long seconds = (millisecond + 999) / 1000;
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        setText(twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second));
    }

    public long getRemainTime() {
        return mRemainTime;
    }

    private static String twoDigits(long value) {
        // Pads only below 10, so 100 hours or more show three digits.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void onEnd() {
        if (mOnCountdownEndListener != null) {
            mOnCountdownEndListener.onEnd(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer so it stops updating a view that has left the window; the end listener
        // is not called then.
        stop();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
