/*
 * Spawns one coloured circle at the bottom centre per addHeart call. It animates the circle
 * upward, sideways and to transparent over two seconds, then removes it when the animation ends.
 * Calls may overlap freely, since each heart has its own AnimatorSet and its own removal. The
 * shared Random picks both the colour and the sideways drift.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * The layer above a live's like button: each addHeart floats one heart from the bottom up and
 * fades it out, then removes it.
 */
public class SpotFavorLayout extends RelativeLayout {
    private static final int[] COLORS = {0xffff4f64, 0xffffb400, 0xff3fb7ff, 0xff7ed321};
    private final Random random = new Random();

    public SpotFavorLayout(Context context) {
        super(context);
    }

    public SpotFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Protected so a subclass can supply its own heart view; addHeart only needs a View it can
     * add, translate and fade.
     */
    protected View createHeart() {
        ImageView heart = new ImageView(getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setImageDrawable(drawable);
        // 24 dp converted to pixels, e.g. 72 px at density 3.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        // The bottom centre is the start point; the animators move the heart only by translation
        // from here.
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        heart.setLayoutParams(lp);
        return heart;
    }

    public void addHeart() {
        final View heart = createHeart();
        addView(heart);
        // Before the first layout the height is 0, so 300 px is used instead. Either way the heart
        // rises 80% of it, e.g. 240 px for a 300 px layer.
        float height = getHeight() > 0 ? getHeight() : 300;
        ObjectAnimator up = ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -height * 0.8f);
        // nextFloat() - 0.5 lies in [-0.5, 0.5), so the drift stays within a quarter of the width
        // on each side. That is up to ±100 px on a 400 px layer, and no drift at width 0.
        ObjectAnimator side = ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, (random.nextFloat() - 0.5f) * getWidth() * 0.5f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, fade);
        set.setDuration(2000);
        // Removing the heart on end keeps finished hearts from piling up as children. A cancelled
        // set also reaches onAnimationEnd, so it is removed then too.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
