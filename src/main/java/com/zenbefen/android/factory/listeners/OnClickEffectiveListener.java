/*
 * Abstract click listener: onClick runs every click through one shared time check and passes only
 * the counted ones to onClickEffective, which subclasses implement.
 */
package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * A click listener that ignores a click coming too soon after the last one (a double tap), so
 * that a screen is not opened twice.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    /** Clicks closer together than this (ms) count as one. */
    public static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Static, so one time stamp serves every instance and every caller of isFastDoubleClick: a tap
     * on one button also blocks a tap on another for 500 ms.
     */
    private static long lastClickTime = 0;

    /**
     * Whether this click comes within MIN_CLICK_DELAY_TIME of the last counted one; a click that
     * is not too fast becomes the last counted one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        // Example: after a counted click at 1000 ms, a click at 1300 is ignored and does not move
        // lastClickTime, so a click at 1600 (600 ms later) counts; a negative delta, from a clock
        // set back, also counts.
        if (delta >= 0 && delta < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onClickEffective(v);
        }
    }
}
