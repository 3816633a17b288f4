/*
 * A RelativeLayout that the user can drag: its intercept hook moves the view by each pointer delta
 * and tells a tap from a drag by the total distance travelled.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NewsVideoFloatingView extends RelativeLayout {

    public NewsVideoFloatingView(Context context) {
        super(context);
    }

    public NewsVideoFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private float startX, startY, endX, endY, moveX, moveY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getRawX();
                startY = ev.getRawY();
                moveX = 0;
                moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The per-event distances are summed, so three moves of 2 px each give 6 and count
                // as a drag, not a tap.
                moveX += Math.abs(ev.getRawX() - startX);
                moveY += Math.abs(ev.getRawY() - startY);

                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift view-local coordinates.
                setX(getX() + ev.getRawX() - startX);
                setY(getY() + ev.getRawY() - startY);
                startX = ev.getRawX();
                startY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                endX = ev.getRawX();
                endY = ev.getRawY();

                // A tap is not intercepted, so the child receives the up event. After a drag the
                // up is intercepted and the child gets a cancel instead.
                if (isClick()) {

                    performClick();
                    return false;
                }
                return true;
        }

        return false;
    }

    private boolean isClick() {

        return moveX < 5 && moveY < 5;
    }
}
