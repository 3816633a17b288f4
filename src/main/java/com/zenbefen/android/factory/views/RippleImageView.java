/*
 * Scales the image up by a fifth and back in an endless one-second loop. startWaveAnimation builds
 * and starts the animator, and detaching from the window cancels it.
 */
package com.zenbefen.android.factory.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that pulses (grows and shrinks) once startWaveAnimation is called, to draw the eye to
 * the gift button.
 */
public class RippleImageView extends AppCompatImageView {
    private ObjectAnimator waveAnimator;

    public RippleImageView(Context context) {
        super(context);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWaveAnimation() {
        // A second call while the pulse runs is ignored, so repeated calls don't stack several
        // animators on the same scale properties.
        if (waveAnimator != null && waveAnimator.isRunning()) {
            return;
        }
        // Both axes go 1 → 1.2 → 1 together, so a 100 px image peaks at 120 px halfway through
        // each second.
        waveAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f));
        waveAnimator.setDuration(1000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An INFINITE repeat never ends on its own, so it is cancelled here to stop it updating a
        // view that has left the window.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
    }
}
