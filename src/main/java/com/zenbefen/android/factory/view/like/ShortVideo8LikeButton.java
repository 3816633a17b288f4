/*
 * isLiked is the only state, and showState maps it to the red or white heart image. The click
 * handler reads isLiked to pick the callback but never writes it. setLiked loads a state from data
 * with no animation, while updateState sets it after an action and plays animOfLike only on a
 * change from not liked to liked.
 */
package com.zenbefen.android.factory.view.like;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenbefen.android.factory.modshortvideostyle8.R;

import java.util.Map;

/**
 * Heart button of a short video. A tap does not change the state itself: it tells the listener
 * (liked when not liked, unLiked when liked), and the caller sets the state with updateState once
 * the server has answered.
 */
public class ShortVideo8LikeButton extends AppCompatImageView {

    private boolean isLiked;
    private OnShortVideo8LikeListener likeListener;
    private Map<String, String> module_data;

    public ShortVideo8LikeButton(Context context) {
        super(context);
        init();
    }

    public ShortVideo8LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShortVideo8LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Shown before any state is set, so the button starts with the not-liked image.
        showState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does nothing at all.
                if (likeListener == null) {
                    return;
                }
                if (isLiked) {
                    likeListener.unLiked(ShortVideo8LikeButton.this);
                } else {
                    likeListener.liked(ShortVideo8LikeButton.this);
                }
            }
        });
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public void setOnLikeListener(OnShortVideo8LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * Sets the state that the data gives, without animation.
     */
    public void setLiked(Boolean liked) {
        // A null Boolean counts as not liked.
        isLiked = liked != null && liked;
        showState();
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Sets the state after a like or unlike; a new like also plays the heart animation.
     */
    public void updateState(boolean liked) {
        // Read before overwriting so the animation plays only on a change from not liked to liked;
        // updateState(true) on a button that is already liked only redraws.
        boolean wasLiked = isLiked;
        isLiked = liked;
        showState();
        if (liked && !wasLiked) {
            animOfLike();
        }
    }

    /**
     * The heart swells to 1.3 times its size and settles back.
     */
    public void animOfLike() {
        AnimatorSet set = new AnimatorSet();
        // Both axes run together over 300 ms and end at 1, so the view keeps no leftover scale
        // after repeated likes.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }

    private void showState() {
        setImageResource(isLiked ? R.drawable.short_video8_heart_red : R.drawable.short_video8_heart_white);
    }
}
