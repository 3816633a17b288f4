/*
 * A touch listener that lets the user drag a view by following the finger while still treating a
 * press with almost no movement as a click. DOWN records the start point and resets the travelled
 * distance. Each MOVE shifts the view by the change since the previous event and adds that change
 * to the totals. UP fires performClick when both totals stayed below 5 pixels.
 */
package com.zenbefen.android.factory.views;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {

    private float startX;
    private float startY;
    /**
     * Total distance travelled on each axis since ACTION_DOWN, summed from absolute steps, so
     * moving back and forth still counts.
     */
    private float moveX;
    private float moveY;
    private float endX;
    private float endY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they stay stable while the view itself
                // moves.
                startX = event.getRawX();
                startY = event.getRawY();
                moveX = 0;
                moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX += Math.abs(event.getRawX() - startX);
                moveY += Math.abs(event.getRawY() - startY);

                // For example, raw x going from 100 to 112 moves the view 12 pixels right and adds
                // 12 to moveX.
                view.setX(view.getX() + (event.getRawX() - startX));
                view.setY(view.getY() + (event.getRawY() - startY));
                // Resetting the reference point makes each MOVE apply only the step since the
                // previous event.
                startX = event.getRawX();
                startY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                endX = event.getRawX();
                endY = event.getRawY();
                if (isClick()) {
                    // After the click, false is returned so this event is not reported as
                    // consumed; every other event returns true so the listener keeps receiving the
                    // gesture.
                    view.performClick();
                    return false;
                }
                break;
        }
        return true;
    }

    private boolean isClick() {
        // For example, steps of 2 and 2 pixels give 4 and count as a click, while steps of 3 and 3
        // give 6 and do not.
        if (moveX < 5 && moveY < 5) {
            return true;
        }
        return false;
    }
}
