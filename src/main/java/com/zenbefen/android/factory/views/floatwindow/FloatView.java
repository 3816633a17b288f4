/*
 * Base view for a floating overlay window. The service reads its size to place it, hands it the
 * window params, passes data with updateData, calls setData to show it and calls onDestroy before
 * removing it. setData and setParams do nothing here, and float_image and the size fields are left
 * for subclasses to set. setAnimation spins that image while media plays.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base of the floating windows (the small player over the other screens): FloatWindowService adds
 * it to the window manager with its layout params, hands it new data and removes it. Its picture
 * (float_image) turns while something plays.
 */
public class FloatView extends LinearLayout {
    protected ImageView float_image;
    protected int viewWidth;
    protected int viewHeight;
    protected Bundle bundle;
    private RotateAnimation rotateAnimation;

    public FloatView(Context context) {
        super(context);
    }

    /**
     * The data of what it shows (the media of the service's intent).
     */
    public void updateData(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Shows the data.
     */
    public void setData() {
    }

    /**
     * Where it stands in the window (the service's layout params, moved as it is dragged).
     */
    public void setParams(WindowManager.LayoutParams params) {
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Turns the picture (true) or stops it.
     */
    public void setAnimation(boolean start) {
        // Without an image there is nothing to animate, so both starting and stopping do nothing.
        if (float_image == null) {
            return;
        }
        if (start) {
            // Built once and reused for every later start: a full turn about the image's center
            // every 6 seconds, at constant speed, repeating without end.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(6000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }
            // Starting again while already turning restarts the animation from 0 degrees.
            float_image.startAnimation(rotateAnimation);
        } else {
            float_image.clearAnimation();
        }
    }

    /**
     * Its window is closed.
     */
    public void onDestroy() {
        if (float_image != null) {
            // Clears the animation so it does not keep running after the window is removed.
            float_image.clearAnimation();
        }
    }
}
