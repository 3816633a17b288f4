/*
 * A broadcast receiver that forwards only minute-tick intents to the listener given at
 * construction. Other actions, a null intent or a null listener are dropped. ACTION_TIME_TICK is
 * delivered only to receivers registered in code, so the owning screen registers it and
 * unregisters it.
 */
package com.zenbefen.android.factory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the system's minute tick (Intent.ACTION_TIME_TICK) on to its listener; the screen that
 * registers it refreshes what it shows once a minute.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    private TimeTickListener mListener;

    public TimeTickReceiver(TimeTickListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_TIME_TICK.equals(intent.getAction()) && mListener != null) {
            mListener.isTimeTick();
        }
    }

    public interface TimeTickListener {
        void isTimeTick();
    }
}
