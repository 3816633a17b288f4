/*
 * Every touch goes through dispatchTouchEvent to a GestureDetector before the normal dispatch, so
 * children still receive each event. Only a fling triggers a callback: the larger of the
 * horizontal and vertical moves decides the axis, and a move of more than 20 pixels along it picks
 * the direction. With no OnGesture set, flings are ignored.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that turns swipes over its content into up, down, left and right calls (the notice
 * strip of a forum flips its notices with them); taps still reach the content.
 */
public class VerticalGestureDetector extends FrameLayout {

    public interface OnGesture {
        void up();

        void down();

        void left();

        void right();
    }

    /**
     * In raw pixels, not scaled by density; the move along the winning axis must exceed this
     * value.
     */
    private static final int MIN_DISTANCE = 20;

    private OnGesture onGesture;
    private GestureDetector detector;

    public VerticalGestureDetector(Context context) {
        super(context);
        init(context);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the down event, so nothing is
                // called then.
                if (onGesture == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Ties go to the vertical axis: a move of dx 30 and dy -30 calls up.
                if (Math.abs(dy) >= Math.abs(dx)) {
                    // A short flick such as dy -15 falls through both branches, returns false and
                    // calls nothing.
                    if (dy < -MIN_DISTANCE) {
                        onGesture.up();
                        return true;
                    } else if (dy > MIN_DISTANCE) {
                        onGesture.down();
                        return true;
                    }
                } else {
                    if (dx < -MIN_DISTANCE) {
                        onGesture.left();
                        return true;
                    } else if (dx > MIN_DISTANCE) {
                        onGesture.right();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnGesture(OnGesture onGesture) {
        this.onGesture = onGesture;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and the normal dispatch decides the return value, so
        // swipes never block taps on children.
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
