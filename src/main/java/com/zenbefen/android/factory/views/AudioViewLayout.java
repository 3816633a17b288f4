/*
 * Listens, on the view's own context, for the system broadcast that audio is about to become
 * noisy, and sets the noisy flag when it arrives. registerReceiver and unregisterReceiver are
 * meant to be called in pairs. receiverRegistered turns a repeated call to either into a no-op, so
 * this view never registers the receiver twice or removes it when it is absent.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The audio area of a live post's detail header. While the page is shown it listens for the
 * headphones being pulled out (registerReceiver on resume, unregisterReceiver on pause).
 */
public class AudioViewLayout extends FrameLayout {
    private boolean receiverRegistered;
    private boolean noisy;

    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            noisy = true;
        }
    };

    public AudioViewLayout(Context context) {
        super(context);
    }

    public AudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerReceiver() {
        if (!receiverRegistered) {
            getContext().registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            receiverRegistered = true;
        }
    }

    /**
     * Stops listening; keepPlaying is false when the page goes away.
     */
    public void unregisterReceiver(boolean keepPlaying) {
        if (receiverRegistered) {
            try {
                // The context throws IllegalArgumentException for a receiver it does not hold;
                // catching it lets the flag still be cleared below.
                getContext().unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
        }
    }
}
