/*
 * Cycles through views built from a list of arbitrary items, using ViewFlipper's timer and a
 * slide-up, fade transition. setNewsList and setIMarqueeCallback only store data. start must be
 * called afterwards to rebuild the children and begin turning. The pause works only if the owner
 * forwards window visibility changes to setOnWindowVisibilityChanged.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip that shows its items one after the other, each sliding up into place every 3 s (news
 * tickers and notices). The IMarqueeItem callback makes the view of each item; a tap on the shown
 * item goes to the OnItemClickListener. It pauses while its window is hidden.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Time between two turns, in ms.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private final List<Object> newsList = new ArrayList<>();
    private IMarqueeItem marqueeItem;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Incoming item: starts one own height below (y from 1 to 0, relative to itself) and fades
        // in.
        Animation in = new AnimationSet(true);
        ((AnimationSet) in).addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
        ((AnimationSet) in).addAnimation(new AlphaAnimation(0, 1));
        in.setDuration(ANIM_DURATION);
        // Outgoing item: moves up by its own height (y from 0 to -1) and fades out over the same
        // 500 ms, so the two move together without a gap.
        Animation out = new AnimationSet(true);
        ((AnimationSet) out).addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1));
        ((AnimationSet) out).addAnimation(new AlphaAnimation(1, 0));
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setNewsList(List<?> list) {
        // The items are copied into this view's own list, so later changes to the caller's list
        // are not seen, and null clears it. Nothing is redrawn until start.
        newsList.clear();
        if (list != null) {
            newsList.addAll(list);
        }
    }

    public void setIMarqueeCallback(IMarqueeItem marqueeItem) {
        this.marqueeItem = marqueeItem;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Makes the item views and starts turning (one item stays still).
     */
    public void start() {
        // Stopping and removing first lets start be called again with new data without stacking
        // the old views.
        stopFlipping();
        removeAllViews();
        if (marqueeItem == null || newsList.isEmpty()) {
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            final int position = i;
            View view = marqueeItem.getItemView(i, newsList.get(i));
            // An item whose view is null is skipped; position is still the index in the list, so
            // clicks report the list index even when there are fewer children.
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v);
                    }
                }
            });
            addView(view);
        }
        // With one child there is nothing to turn to, so it stays still.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * Pauses while the window is not visible and goes on when it is again.
     */
    public void setOnWindowVisibilityChanged(int visibility) {
        // Not an override: nothing calls it unless the owner forwards its own
        // onWindowVisibilityChanged.
        if (visibility == View.VISIBLE) {
            // Restarts only if it is not already turning and there is more than one item.
            if (getChildCount() > 1 && !isFlipping()) {
                startFlipping();
            }
        } else {
            stopFlipping();
        }
    }

    /**
     * Builds the view for one item; returning null skips that item.
     */
    public interface IMarqueeItem {
        View getItemView(int position, Object item);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
