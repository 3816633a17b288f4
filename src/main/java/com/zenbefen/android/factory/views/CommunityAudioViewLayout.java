/*
 * Plays one remote audio clip with a single MediaPlayer, created on the first tap and prepared
 * asynchronously. The shared state is the clip address, the player, and the prepared and
 * startWhenPrepared flags. A tap toggles between startPlayer and pausePlayer. setAudioUrl or
 * unregisterReceiver(false) releases the player, and the next tap prepares it again. The button
 * image follows the state: it switches to the stop image as soon as playback is requested, and
 * back to the play image on pause, completion and release. Between registerReceiver and
 * unregisterReceiver, a receiver pauses playback when output is about to become noisy.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.util.CustomToast;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.IOException;

/**
 * The audio of a post's detail: a play/pause button and the clip's length. A tap plays the clip
 * from setAudioUrl, a second tap pauses it; the play listener hears when playback starts, so the
 * page can stop other players.
 */
public class CommunityAudioViewLayout extends FrameLayout {

    /**
     * Receives a handler bound to the main looper each time playback is requested, even when the
     * player is then resumed rather than rebuilt.
     */
    public interface IPlayCallBack {
        void playListener(Handler handler);
    }

    private Context mContext;
    private ImageView playBtn;
    private TextView timeText;
    private String audioUrl;
    private MediaPlayer player;
    private boolean prepared;
    /**
     * Whether onPrepared may start playback. pausePlayer clears it, so a pause during preparation
     * keeps the clip from starting when preparation ends.
     */
    private boolean startWhenPrepared;
    private IPlayCallBack playListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Headphones unplugged: pause instead of playing through the speaker.
            pausePlayer();
        }
    };
    private boolean receiverRegistered;

    public CommunityAudioViewLayout(Context context) {
        super(context);
        init(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated with attachToRoot false and then added, so the inflated layout keeps the layout
        // params generated from this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.community_audio_view_layout, this, false);
        playBtn = (ImageView) view.findViewById(R.id.community_audio_view_btn);
        timeText = (TextView) view.findViewById(R.id.community_audio_view_time);
        addView(view);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (player != null && player.isPlaying()) {
                    pausePlayer();
                } else {
                    startPlayer();
                }
            }
        });
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        // Releasing here makes the next tap build a player for the new address instead of resuming
        // the old clip.
        releasePlayer();
    }

    public void setTimeText(String time) {
        // A trailing double quote is appended: "15" is shown as 15".
        timeText.setText(TextUtils.isEmpty(time) ? "" : time + "\"");
    }

    public void setPlayListener(IPlayCallBack playListener) {
        this.playListener = playListener;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void startPlayer() {
        if (TextUtils.isEmpty(audioUrl)) {
            CustomToast.showToast(mContext, "播放地址不存在", 100);
            return;
        }
        // The callback runs before any player work, even if setting the data source then fails.
        if (playListener != null) {
            playListener.playListener(handler);
        }
        // A prepared player is resumed. After completion, MediaPlayer.start() plays the clip again
        // from the beginning.
        if (player != null && prepared) {
            player.start();
            playBtn.setImageResource(R.drawable.community_radio_stop);
            return;
        }
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(audioUrl);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // A bad address or player state drops the new player and leaves the play image
            // showing.
            e.printStackTrace();
            releasePlayer();
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playBtn.setImageResource(R.drawable.community_radio_play);
            }
        });
        startWhenPrepared = true;
        player.prepareAsync();
        // The stop image is shown at once, while the clip may still be preparing.
        playBtn.setImageResource(R.drawable.community_radio_stop);
    }

    public void pausePlayer() {
        startWhenPrepared = false;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        playBtn.setImageResource(R.drawable.community_radio_play);
    }

    private void releasePlayer() {
        // release frees the player; the field is nulled so isPlaying and the tap handler see no
        // player.
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playBtn.setImageResource(R.drawable.community_radio_play);
    }

    public void registerReceiver() {
        if (!receiverRegistered) {
            mContext.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            receiverRegistered = true;
        }
    }

    /**
     * Stops listening; unless keepPlaying, the player is let go too (the page closes).
     */
    public void unregisterReceiver(boolean keepPlaying) {
        if (receiverRegistered) {
            try {
                mContext.unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
        }
        // With keepPlaying true the player, and any clip it is playing, is left alone; only the
        // receiver is removed.
        if (!keepPlaying) {
            releasePlayer();
        }
    }
}
