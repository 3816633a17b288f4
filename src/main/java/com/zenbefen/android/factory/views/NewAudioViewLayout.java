/*
 * Streams one audio url through a MediaPlayer made on first use, and shows the state with the icon
 * and the background. A tap on the bar calls toggle: the first tap builds the player and prepares
 * it in the background, and later taps pause and resume. stop releases the player. It runs on
 * setUrls and on detach, so the next tap starts fresh.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * An audio bar of a news page: one button plays or pauses the news' audio url. Each style gives
 * its layout (getResId, which may also set the on/off icons) and the height of the bar.
 */
public abstract class NewAudioViewLayout extends LinearLayout {

    protected Context mContext;
    protected SharedPreferenceService preferenceService;
    /**
     * The audio url; when it is empty or null, a tap does nothing.
     */
    protected String urls;
    /** the inflated layout */
    protected View audioNewLayout;
    protected ImageView audioIcon;
    /** icon while playing */
    protected int audio_on = R.drawable.videonews_audio_pause;
    /** icon while stopped or paused */
    protected int audio_off = R.drawable.videonews_audio_play;
    /**
     * Null until the first tap, and again after stop.
     */
    private MediaPlayer player;
    /**
     * True once asynchronous preparation has finished; resuming is only possible after that.
     */
    private boolean prepared;

    public NewAudioViewLayout(Context context) {
        super(context);
        init(context);
    }

    public NewAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewAudioViewLayout(Context mContext, SharedPreferenceService preferenceService, String urls) {
        super(mContext);
        this.preferenceService = preferenceService;
        this.urls = urls;
        init(mContext);
    }

    protected abstract int getResId();

    /**
     * Sets the height of the bar in pixels.
     */
    public abstract void setParams(int flag);

    private void init(Context context) {
        mContext = context;
        // getResId runs from this constructor, before any subclass field is initialised, so it
        // must not rely on those fields. The audio_on and audio_off defaults are already set by
        // now, so a change made to them in getResId stays.
        int resId = getResId();
        audioNewLayout = LayoutInflater.from(context).inflate(resId, null);
        addView(audioNewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        audioIcon = (ImageView) audioNewLayout.findViewById(R.id.audio_icon);
        ThemeUtil.setImageResource(audioIcon, audio_off);
        setBackground();
        audioNewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * The bar's background while it is idle.
     */
    protected void setBackground() {
        resetBg();
    }

    /**
     * The bar's background while the audio plays.
     */
    public void setBg() {
        audioNewLayout.setBackgroundResource(R.drawable.audio_style3_on);
    }

    /**
     * Back to the idle background.
     */
    public void resetBg() {
        audioNewLayout.setBackgroundResource(R.drawable.audio_style3_off);
    }

    public void setUrls(String urls) {
        // The old url's player is released first, so the next tap prepares the new url.
        stop();
        this.urls = urls;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Plays from the start, resumes when paused, pauses when playing. No url: nothing happens.
     */
    public void toggle() {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            // USAGE_MEDIA marks the stream as media playback for the audio system.
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts as soon as preparation ends, with no second tap.
                    prepared = true;
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is kept and prepared stays true, so the next tap calls start,
                    // which plays again from the beginning.
                    showState(false);
                }
            });
            try {
                player.setDataSource(urls);
                player.prepareAsync();
                // The playing state shows at once, while the audio is still being prepared.
                showState(true);
            } catch (Exception e) {
                e.printStackTrace();
                // A url that fails here releases the player and resets the icon and background, so
                // the next tap tries again from scratch.
                stop();
            }
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            showState(false);
        } else if (prepared) {
            player.start();
            showState(true);
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared so that a player built later waits for its own preparation.
        prepared = false;
        showState(false);
    }

    private void showState(boolean playing) {
        ThemeUtil.setImageResource(audioIcon, playing ? audio_on : audio_off);
        if (playing) {
            setBg();
        } else {
            resetBg();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player when the view leaves the window, so the audio stops once the bar is
        // gone.
        stop();
    }
}
