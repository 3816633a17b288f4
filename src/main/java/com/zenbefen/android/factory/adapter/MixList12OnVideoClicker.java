/*
 * Click listener base that drops any click arriving within 500 ms of the last accepted one and
 * hands the rest to onClickEffective.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;

import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public abstract class MixList12OnVideoClicker implements View.OnClickListener {
    /**
     * Static, so the 500 ms window is shared by every instance and every view.
     */
    private static long lastClickTime;

    public abstract void onClickEffective(View v, View downView);

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
        if (isFastDoubleClick()) {
            return;
        }
        onClickEffective(v, v);
    }

}
