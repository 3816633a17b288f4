/*
 * Full-screen layout for a welcome video ad. It inflates a player with mute and skip controls,
 * starts playback from setAdUrl, and reports through two DoNextListener callbacks. The prepared
 * callback passes the duration, and completeListener fires on natural completion, on a playback
 * error or on a skip tap. The MediaPlayer is only captured once preparation finishes, so mute does
 * nothing before that. After destory, resume and pause do nothing.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.NormalPlayer;
import com.zenbefen.android.factory.variable.Variable;

public class WelcomeAdVideoLayout extends RelativeLayout {
    private NormalPlayer mVideoView;
    private ImageView mVoiceMute;
    private TextView adJumpTv;
    private DoNextListener videoPreparedListener, completeListener;
    private MediaPlayer mMediaPlayer;
    private boolean isMute;
    private Context mContext;

    public WelcomeAdVideoLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WelcomeAdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with a null root ignores the root's XML layout params; addView then gives the
        // child default ones.
        View view = LayoutInflater.from(mContext).inflate(R.layout.welcome_ad_video_layout, null);
        mVoiceMute = view.findViewById(R.id.ad_mute);
        mVideoView = view.findViewById(R.id.video_view);
        adJumpTv = view.findViewById(R.id.ad_jump);
        mVideoView.setShowCenterCrop(true);

        addView(view);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Crop scaling fills the view without letterboxing, and playback starts as soon as
                // preparation finishes.
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mMediaPlayer = mediaPlayer;
                mediaPlayer.start();
                if (videoPreparedListener != null) {
                    // Duration is in milliseconds and sent as text; for example, a five-second
                    // clip gives "5000".
                    videoPreparedListener.doNext(String.valueOf(mediaPlayer.getDuration()));
                }
            }
        });
        mVoiceMute.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Before preparation there is no MediaPlayer, so taps are ignored and isMute stays
                // as it was.
                if (mMediaPlayer == null) {
                    return;
                }
                if (isMute) {
                    mMediaPlayer.setVolume(1.f, 1.f);
                } else {
                    mMediaPlayer.setVolume(0.f, 0.f);
                }
                // The flag flips after the volume is applied; true means muted, and playback
                // starts unmuted.
                isMute = !isMute;
            }
        });
        adJumpTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Skip acts only when a completion listener exists; it then stops and releases the
                // player, so later resume or pause calls do nothing.
                if (completeListener != null) {
                    completeListener.doNext();
                    destory();
                }
            }
        });
    }

    public void setVideoPreparedListener(DoNextListener videoPreparedListener) {
        this.videoPreparedListener = videoPreparedListener;
    }

    public void setCompleteListener(DoNextListener listener) {
        this.completeListener = listener;
    }

    public void setAdUrl(String url) {
        // Sizes both this layout and the video view to Variable.WIDTH by Variable.HEIGHT before
        // playback starts.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.HEIGHT);
        setLayoutParams(params);
        mVideoView.getLayoutParams().width = Variable.WIDTH;
        mVideoView.getLayoutParams().height = Variable.HEIGHT;

        mVideoView.setUrl(url);
        mVideoView.start();
        // The listeners are attached on each call, so a later setAdUrl replaces the earlier ones.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completeListener != null) {
                    completeListener.doNext();
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (completeListener != null) {
                    completeListener.doNext();
                }
                // Returning false marks the error as unhandled, which for a MediaPlayer also
                // triggers its completion listener.
                return false;
            }
        });
    }

    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void destory() {
        // Stops playback and nulls the player but keeps mMediaPlayer; a second call does nothing.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            this.mVideoView = null;
        }
    }
}
