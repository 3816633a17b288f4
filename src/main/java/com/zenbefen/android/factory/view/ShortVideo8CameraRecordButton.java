/*
 * A press posts longPressRunnable. If it fires before the finger lifts, longPressed and recording
 * turn on and onLongClick runs; otherwise the lift cancels it and counts as a tap. While
 * recording, the caller feeds setProgress, and whichever comes first, lifting or reaching max,
 * clears recording, so at most one of onLift and onOver is sent per recording. onDraw reads
 * progress, max and recording to draw the ring and shrink the centre.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Round record button of the camera screen. Holding it down starts a recording (onLongClick),
 * lifting the finger ends it (onLift), a progress ring fills up to the maximum and ends it there
 * (onOver); a short tap is onClick.
 */
public class ShortVideo8CameraRecordButton extends View {

    public interface OnGestureListener {
        void onLongClick();

        void onOver();

        void onLift();

        void onClick();
    }

    private OnGestureListener listener;
    private int max = 100;
    private int progress;
    /**
     * longPressed means the long-press delay has passed during the current press. recording means
     * a recording is running and has not yet been ended by a lift, onOver or closeButton.
     */
    private boolean longPressed;
    private boolean recording;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            recording = true;
            // Each recording starts with an empty ring.
            progress = 0;
            invalidate();
            if (listener != null) {
                listener.onLongClick();
            }
        }
    };

    public ShortVideo8CameraRecordButton(Context context) {
        super(context);
        init();
    }

    public ShortVideo8CameraRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setColor(0x88FFFFFF);
        centerPaint.setColor(Color.WHITE);
        progressPaint.setColor(0xFFFF4A4A);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Reaching the maximum while recording ends the recording with onOver.
     */
    public void setProgress(int progress) {
        // The stored value is capped at max, but the check uses the raw argument. With max 100,
        // setProgress(130) stores 100 and, while recording, sends onOver once; later calls find
        // recording false and send nothing more.
        this.progress = Math.min(progress, max);
        invalidate();
        if (recording && progress >= max) {
            recording = false;
            if (listener != null) {
                listener.onOver();
            }
        }
    }

    /**
     * Back to the idle look: no recording, empty ring.
     */
    public void closeButton() {
        // Sends no callback to the listener.
        recording = false;
        progress = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // Returning true keeps the following move and up events coming to this view.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending runnable means a press released before the delay never
                // starts a recording.
                removeCallbacks(longPressRunnable);
                if (longPressed) {
                    // After onOver the recording is already ended; lifting then does nothing.
                    if (recording) {
                        recording = false;
                        if (listener != null) {
                            listener.onLift();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onClick();
                }
                longPressed = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example, a 120 by 120 view: outer disc radius 60, centre disc 40 idle or 30 while
        // recording, and stroke 10. The arc box is inset by half the stroke so the ring stays
        // inside the view, and progress 25 of 100 sweeps 90 degrees clockwise from the top.
        float stroke = size / 12f;
        canvas.drawCircle(cx, cy, size / 2f, ringPaint);
        canvas.drawCircle(cx, cy, recording ? size / 4f : size / 3f, centerPaint);
        if (max > 0 && progress > 0) {
            progressPaint.setStrokeWidth(stroke);
            arcRect.set(cx - size / 2f + stroke / 2f, cy - size / 2f + stroke / 2f,
                    cx + size / 2f - stroke / 2f, cy + size / 2f - stroke / 2f);
            canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
        }
    }
}
