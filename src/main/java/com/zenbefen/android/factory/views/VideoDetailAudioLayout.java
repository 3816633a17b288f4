/*
 * Shows an audio player panel (a rotating cover image, a swinging needle, a play/pause button, a
 * seek bar and two time labels) and drives AudioService through intents. Button taps and startPlay
 * post messages to the handler, which starts the service with a "state" extra, swaps the button
 * icon, records the state in the shared `play` string and calls updateTrackInfo so the animations
 * follow that state. Four receivers registered at construction feed progress, completion,
 * telephone and media-state events back into the same `play` field and views. Releasing the seek
 * bar broadcasts the new position. destory unregisters the receivers and drops the handler and
 * animators.
 */
package com.zenbefen.android.factory.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDetailAudioLayoutListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class VideoDetailAudioLayout extends RelativeLayout {

    /**
     * Message codes for the handler; each maps to the "state" extra sent to AudioService:
     * STATE_PLAY starts the url, STATE_PLAYING resumes, STATE_PAUSE pauses.
     */
    private final static int STATE_PLAY = 0;
    private final static int STATE_PLAYING = 1;
    private final static int STATE_PAUSE = 2;
    private Context mContext;
    private View rootView;
    private CircleImageView video_news_logo;
    private ImageView pause_btn;
    private TextView cur_time;
    private NoDragSeekBar seek_bar;
    private RelativeLayout top_layout;
    private ImageView video_news_back;
    private ImageView video_news_share;
    private TextView end_time;
    /**
     * Playback state as a string ("play", "playing", "pause", "stop", a value taken from a
     * broadcast or a preference, or null); the click listener, the seek listener and
     * updateTrackInfo all branch on it.
     */
    private String play;
    /**
     * Url that the STATE_PLAY case passes to AudioService; startPlay sets it, and a tap with no
     * known state reloads it from the "vod_detail_play_url" preference.
     */
    private String url;
    private ObjectAnimator animator;
    private ObjectAnimator mNeedleAnim;
    private MyProgressBroadCastReceiver progressReceiver;
    private PlayCompletionBroadCastReceiver playReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    /**
     * Set used by updateTrackInfo to play the needle animation; destory nulls it.
     */
    private AnimatorSet mAnimatorSet;
    private ImageView video_needle;

    private VideoDetailAudioLayoutListener audioLayoutListener;

    public VideoDetailAudioLayout(Context context) {
        super(context);
        this.initView(context);
    }

    public VideoDetailAudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.video_news_audio_layout, null);
        video_news_logo = (CircleImageView) rootView.findViewById(R.id.video_news_logo);
        pause_btn = (ImageView) rootView.findViewById(R.id.pause_btn);
        cur_time = (TextView) rootView.findViewById(R.id.cur_time);
        seek_bar = (NoDragSeekBar) rootView.findViewById(R.id.seek_bar);
        end_time = (TextView) rootView.findViewById(R.id.end_time);
        video_needle = (ImageView) rootView.findViewById(R.id.video_needle);
        top_layout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
        video_news_back = (ImageView) rootView.findViewById(R.id.video_news_back);
        video_news_share = (ImageView) rootView.findViewById(R.id.video_news_share);

        // The cast means the view must be built with an Activity context; the top padding equals
        // the status bar height, so the back and share row sits below the status bar.
        top_layout.setPadding(0, ScreenUtil.getStatusBarHeight((Activity) mContext), 0, 0);

        addView(rootView);
        initRegisterReceiver();
        loadAnimation();
        setLisenter();
    }

    /**
     * Each action is the app's package name plus a suffix, and all four go through
     * Util.registerLocalReceiver; destory releases them.
     */
    private void initRegisterReceiver() {
        playReceiver = new PlayCompletionBroadCastReceiver();
        IntentFilter filterPlay = new IntentFilter(mContext.getPackageName() + ".complete");
        Util.registerLocalReceiver(mContext, playReceiver, filterPlay);
        progressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter filterProgress = new IntentFilter(mContext.getPackageName() + ".progress");
        Util.registerLocalReceiver(mContext, progressReceiver, filterProgress);
        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filterState = new IntentFilter(mContext.getPackageName() + ".media.state");
        Util.registerLocalReceiver(mContext, stateReceiver, filterState);
        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filterTel = new IntentFilter(mContext.getPackageName() + ".telephone");
        Util.registerLocalReceiver(mContext, telReceiver, filterTel);
    }

    public void setLisenter() {
        pause_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Playing states pause and a paused state resumes; any other value, including
                // null, falls back to the last url stored in preferences and starts it only if
                // that url is non-empty. Example: play is null and the preference is empty, so the
                // tap does nothing.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    url = SharedPreferenceService.getInstance(mContext).get("vod_detail_play_url", "");
                    if (!TextUtils.isEmpty(url)) {
                        handler.sendEmptyMessage(STATE_PLAY);
                    }
                }

            }
        });

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(seekBar.getProgress());
                // The progress sent is the bar's own value, on the same scale that
                // MyProgressBroadCastReceiver writes (position times 100 divided by total).
                Intent seekBarIntent = new Intent(mContext.getPackageName() + ".seekBar");
                seekBarIntent.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(seekBarIntent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user switch the icon and mark the state "play"; setProgress
                // calls from the receivers report fromUser false and leave both alone.
                if (fromUser) {
                    ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
                    play = "play";
                }
            }
        });

        video_news_back.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (audioLayoutListener != null) {
                    audioLayoutListener.audioBack();
                }
            }
        });
        video_news_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (audioLayoutListener != null) {
                    audioLayoutListener.audioShare();
                }
            }
        });
    }

    public void setVideoDetailAudioLayoutListener(VideoDetailAudioLayoutListener audioLayoutListener) {
        this.audioLayoutListener = audioLayoutListener;
    }

    /**
     * If a state is stored and the url matches the last one, the service is not restarted: a
     * paused state resumes through STATE_PLAYING, and any other state just restores the pause icon
     * and the animations. Otherwise the new url and program id are saved and STATE_PLAY is posted.
     * Example: reopening the same item while it is "playing" starts no new service.
     */
    public void startPlay(String url, String programId) {
        play = SharedPreferenceService.getInstance(mContext).get("audio_play_state", "");
        String pre_url = SharedPreferenceService.getInstance(mContext).get("vod_detail_play_url", "");
        if (!TextUtils.isEmpty(play) && TextUtils.equals(url, pre_url)) {
            if (TextUtils.equals(play, "pause")) {
                handler.sendEmptyMessage(STATE_PLAYING);
            } else {
                ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
                updateTrackInfo();
            }
        } else {
            SharedPreferenceService.getInstance(mContext).put("vod_detail_play_url", url);
            this.url = url;
            SharedPreferenceService.getInstance(mContext).put("live_play_program", programId);
            Message message = new Message();
            message.obj = url;
            // The handler reads the url field set just above, not message.obj.
            message.what = STATE_PLAY;
            handler.sendMessage(message);
        }
    }

    public void setIndexPic(String imgUrl) {
        ImageLoaderUtil.loadingImg(mContext, imgUrl, video_news_logo, ImageLoaderUtil.loading_50, SizeUtils.dp2px(130), SizeUtils.dp2px(130));
    }

    /**
     * Built at field initialisation with the no-argument constructor, so it is bound to the looper
     * of the thread that creates the view. Every case sets AudioService.MODE, starts the service
     * with its state, updates the icon and `play`, and then calls updateTrackInfo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AudioService.MODE = "audio";
            Intent audioIntent;
            switch (msg.what) {
                case STATE_PLAY:
                    audioIntent = new Intent(mContext, AudioService.class);
                    audioIntent.putExtra("state", "play");
                    audioIntent.putExtra("url", url);
                    mContext.startService(audioIntent);
                    ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
                    play = "play";
                    updateTrackInfo();
                    break;
                case STATE_PLAYING:
                    audioIntent = new Intent(mContext, AudioService.class);
                    audioIntent.putExtra("state", "playing");
                    mContext.startService(audioIntent);
                    ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
                    play = "playing";
                    updateTrackInfo();
                    break;
                case STATE_PAUSE:
                    audioIntent = new Intent(mContext, AudioService.class);
                    audioIntent.putExtra("state", "pause");
                    audioIntent.putExtra("continue_play", false);
                    mContext.startService(audioIntent);
                    ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_play);
                    play = "pause";
                    updateTrackInfo();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long curpostion = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            // The product is computed in long before the int cast. Example: position 30000 and
            // total 120000 give 30000*100/120000 = 25.
            if (total > 0 && curpostion > 0) {
                int i = (int) (curpostion * 100 / total);
                seek_bar.setProgress(i);
                seek_bar.invalidate();
                String currt = Util.generateTime(curpostion);
                cur_time.setText(currt);
                String endtime = Util.generateTime(total);
                end_time.setText(endtime);
            } else {
                if (cur_time != null) {
                    end_time.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
                if (cur_time != null) {
                    cur_time.setText("00:00");
                }

            }
        }
    }

    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Marking the state "pause" means the next tap resumes through STATE_PLAYING, and
            // updateTrackInfo pauses the cover and returns the needle.
            seek_bar.setProgress(0);
            ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_play);
            cur_time.setText("00:00");
            play = "pause";
            updateTrackInfo();
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the icon and the state change here; updateTrackInfo is not called and no intent
            // is sent to the service.
            ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_play);
            play = "pause";
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            play = intent.getStringExtra("state");
            // getStringExtra returns null when the extra is absent, and then no check below
            // matches.
            if ("pause".equals(play)) {
                // Both "pause" and "stop" show the play icon and "playing" shows the pause icon;
                // any other value leaves the icon unchanged but still replaces `play`.
                ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_play);
            }
            if ("playing".equals(play)) {
                ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
            }
            if ("stop".equals(play)) {
                ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_play);
            }
        }
    }

    /**
     * Called once from initView. Any exception is printed and swallowed, which can leave the
     * animators null; updateTrackInfo checks `animator` for null before using it.
     */
    private void loadAnimation() {
        try {
            mAnimatorSet = new AnimatorSet();
            if (animator == null) {
                // A full 360-degree turn from -1 to 359 every 20 s, at linear speed and restarting
                // forever.
                animator = ObjectAnimator.ofFloat(video_news_logo, "rotation", -1, 359);
                animator.setDuration(20000);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
            }
            if (mNeedleAnim == null) {
                // The needle swings 30 degrees in 200 ms, played once per start.
                mNeedleAnim = ObjectAnimator.ofFloat(video_needle, "rotation", 0, 30);
                mNeedleAnim.setDuration(200);
                mNeedleAnim.setRepeatMode(0);
                mNeedleAnim.setInterpolator(new LinearInterpolator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateTrackInfo() {

        // In playing states the needle swings in through the set, and the cover rotation begins
        // with start rather than resume, so it starts again from its first angle. In any other
        // state, reverse followed by end leaves the needle back at 0 degrees, and pause holds the
        // cover at its current angle.
        if ("play".equals(play) || "playing".equals(play)) {
            // mNeedleAnim is only rebuilt here when it is null and the cover is not rotating.
            if (mNeedleAnim == null && (animator != null && !animator.isRunning())) {
                mNeedleAnim = ObjectAnimator.ofFloat(video_needle, "rotation", 0, 30);
                mNeedleAnim.setDuration(200);
                mNeedleAnim.setRepeatMode(0);
                mNeedleAnim.setInterpolator(new LinearInterpolator());
            }
            mAnimatorSet.play(mNeedleAnim);
            mAnimatorSet.start();
            if (animator != null) {
                animator.start();
            }
        } else {
            if (mNeedleAnim != null) {
                mNeedleAnim.reverse();
                mNeedleAnim.end();
            }
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        }
    }

    /**
     * Each reference is nulled after release, so a second call skips work already done. Removing
     * the handler's queued messages stops a pending state message from starting the service after
     * teardown.
     */
    public void destory() {
        if (progressReceiver != null) {
            mContext.unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
        if (playReceiver != null) {
            mContext.unregisterReceiver(playReceiver);
            playReceiver = null;
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
            telReceiver = null;
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (animator != null) {
            animator = null;
        }
        if (mNeedleAnim != null) {
            mNeedleAnim = null;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet = null;
        }
    }
}
