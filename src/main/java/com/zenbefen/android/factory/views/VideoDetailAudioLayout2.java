/*
 * Shows an audio player card that controls AudioService by starting it with a "state" extra, and
 * reflects the service's playback through broadcasts. Taps and startPlay post messages to
 * mHandler. The handler starts the service, swaps the button icon, records the state in the play
 * string and calls updateTrackInfo to spin the logo and swing the needle. Four receivers,
 * registered at construction, update the seek bar, the time labels and play as the service reports
 * progress, completion, calls and state. The play string is the state shared by every path, and
 * destory unregisters the receivers and drops the handler and animators.
 */
package com.zenbefen.android.factory.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDetailAudioLayoutListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class VideoDetailAudioLayout2 extends RelativeLayout {
    private Context mContext;
    private PlayCompletionBroadCastReceiver playReceiver;
    private MyProgressBroadCastReceiver progressReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private ImageView pause_btn, video_needle;
    private TextView cur_time, end_time;
    private NoDragSeekBar seek_bar;
    private CircleImageView video_news_logo;
    /**
     * url is the stream passed to the service on a fresh play; play holds "play", "playing",
     * "pause", "stop", empty or null, and both the click handler and updateTrackInfo branch on it.
     */
    private String url, play;
    private VideoDetailAudioLayoutListener audioLayoutListener;
    private ObjectAnimator animator,  mNeedleAnim;
    private AnimatorSet mAnimatorSet;
    /**
     * These are message codes for mHandler, not values of the play string; STATE_PLAYING resumes
     * without passing a url.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    public VideoDetailAudioLayout2(Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailAudioLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Inflates with a null parent and then adds the result as a child; receivers are registered
     * here, so every constructed instance listens until destory runs.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.video_news_audio_layout2, null);
        video_news_logo = (CircleImageView) view.findViewById(R.id.video_news_logo);
        pause_btn = (ImageView) view.findViewById(R.id.pause_btn);
        cur_time = (TextView) view.findViewById(R.id.cur_time);
        seek_bar = (NoDragSeekBar) view.findViewById(R.id.seek_bar);
        end_time = (TextView) view.findViewById(R.id.end_time);
        video_needle = (ImageView) view.findViewById(R.id.video_needle);
        addView(view);
        initRegisterReceiver();
        loadAnimation();
        setLisenter();
    }

    /**
     * Each action is the package name plus a suffix, so for a package com.example the progress
     * receiver only hears com.example.progress.
     */
    private void initRegisterReceiver() {
        playReceiver = new PlayCompletionBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(mContext.getPackageName() + ".complete");
        Util.registerLocalReceiver(mContext, playReceiver, intentFilter);

        progressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter intentFilter2 = new IntentFilter(mContext.getPackageName() + ".progress");
        Util.registerLocalReceiver(mContext, progressReceiver, intentFilter2);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter intentFilter3 = new IntentFilter(mContext.getPackageName() + ".media.state");
        Util.registerLocalReceiver(mContext, stateReceiver, intentFilter3);

        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter intentFilter4 = new IntentFilter(mContext.getPackageName() + ".telephone");
        Util.registerLocalReceiver(mContext, telReceiver, intentFilter4);
    }

    public void setLisenter() {
        pause_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // A tap while playing pauses and a tap while paused resumes. In any other state
                // (null, empty or "stop"), the tap starts a fresh play, but only once a url has
                // been set.
                if ("play".equals(play) || "playing".equals(play)) {
                    mHandler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    mHandler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    if (!TextUtils.isEmpty(url))
                        mHandler.sendEmptyMessage(STATE_PLAY);
                }
            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(seekBar.getProgress());
                // The value sent is the bar's progress, on the same percent scale that
                // MyProgressBroadCastReceiver writes.
                Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags mark the state "play" and show the pause icon, so the next tap
                // pauses; setProgress calls from the receivers pass fromUser false and leave the
                // state alone.
                if (fromUser) {
                    ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
                    play = "play";
                }
            }
        });
    }


    public void setVideoDetailAudioLayoutListener(VideoDetailAudioLayoutListener listener) {
        this.audioLayoutListener = listener;
    }

    /**
     * @param url
     * @param title 开始播音频
     */
    public void startPlay(String url, String title) {
        // Resumes instead of restarting when preferences hold a non-empty state for the same url.
        // For example, a stored "pause" with a matching url sends STATE_PLAYING, while any other
        // stored state only restores the icon and animations. A different url is saved and always
        // triggers STATE_PLAY.
        play = SharedPreferenceService.getInstance(mContext).get("audio_play_state", "");
        String savePlayUrl = SharedPreferenceService.getInstance(mContext).get("vod_detail_play_url", "");
        if (!TextUtils.isEmpty(play) && TextUtils.equals(url, savePlayUrl)) {
            this.url = url;
            if (TextUtils.equals(play, "pause")) {
                mHandler.sendEmptyMessage(STATE_PLAYING);
            } else {
                ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
                updateTrackInfo();
            }
        } else {
            SharedPreferenceService.getInstance(mContext).put("vod_detail_play_url", url);
            this.url = url;
            Message msg = new Message();
            msg.obj = url;
            msg.what = STATE_PLAY;
            mHandler.sendMessage(msg);
        }
    }

    public void setIndexPic(String url) {
        // Decodes the logo at 130dp by 130dp into the circular view that the disc animation
        // rotates.
        ImageLoaderUtil.loadingImg(mContext, url, video_news_logo, ImageLoaderUtil.loading_50, SizeUtils.dp2px(130), SizeUtils.dp2px(130));
    }

    private void loadAnimation() {
        try {
            mAnimatorSet = new AnimatorSet();
            if (animator == null) {
                // One full turn from -1 to 359 degrees every 20 seconds at constant speed,
                // restarting endlessly while playback runs.
                animator = ObjectAnimator.ofFloat(video_news_logo, "rotation", -1f, 359f);
                animator.setDuration(20000);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);//设置动画重复次数，这里-1代表无限
                animator.setRepeatMode(ValueAnimator.RESTART);//设置动画重复模式：循环
            }

            if (mNeedleAnim == null) {
                // The needle swings once from 0 to 30 degrees in 200 ms; updateTrackInfo reverses
                // it when playback stops.
                mNeedleAnim = ObjectAnimator.ofFloat(video_needle, "rotation", 0f, 30f);
                mNeedleAnim.setDuration(200);
                mNeedleAnim.setRepeatMode(0);
                mNeedleAnim.setInterpolator(new LinearInterpolator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no looper argument, so it is bound to the thread that constructs the view, and
     * icon and animation updates from here run on that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            Intent intent = null;
            switch (msg.what) {
                case STATE_PLAY:
                    // A fresh play is the only command that carries the url; resume and pause rely
                    // on the service's current stream.
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", url);
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
                    play = "play";
                    updateTrackInfo();
                    break;
                case STATE_PLAYING:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_pause);
                    play = "playing";
                    updateTrackInfo();
                    break;
                case STATE_PAUSE:
                    intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("continue_play", false);
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_play);
                    play = "pause";
                    updateTrackInfo();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets the display to zero and records "pause", so the next tap resumes through
            // STATE_PLAYING instead of reloading from url.
            seek_bar.setProgress(0);
            ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_play);
            cur_time.setText("00:00");
            play = "pause";
            updateTrackInfo();
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long total = intent.getLongExtra("total", 0);
            long position = intent.getLongExtra("position", 0);
            // Both extras default to 0, so a missing or zero total takes the else branch and is
            // never divided by. For example, position 90000 and total 360000 give 9000000 / 360000
            // = 25; the multiplication is done in long arithmetic before the narrowing cast.
            if (total > 0 && position > 0) {
                int progressValue = (int) (position * 100 / total);
                seek_bar.setProgress(progressValue);
                seek_bar.invalidate();
                String curTime = Util.generateTime(position);
                cur_time.setText(curTime);
                end_time.setText(Util.generateTime(total));
            } else {
                // With no usable progress, the end label shows the current clock time as HH:mm:ss
                // and the elapsed label resets to 00:00.
                if (cur_time != null)
                    end_time.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                if (cur_time != null)
                    cur_time.setText("00:00");
            }
        }

    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the icon and play string change here; the service and the animations are left
            // as they are.
            ThemeUtil.setImageResource(pause_btn, R.drawable.videonews_audio_play);
            play = "pause";
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "state" extra leaves play null, which matches none of the states below.
            play = intent.getStringExtra("state");
            // This path sets only the icon and does not call updateTrackInfo, so the disc and
            // needle keep their current motion.
            if ("pause".equals(play)) {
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
     * 启动界面动画
     */
    private void updateTrackInfo() {
        // Playing states run the needle through mAnimatorSet and start the disc rotation; every
        // other state, including null, swings the needle back and pauses the disc.
        if ("play".equals(play) || "playing".equals(play)) {
            // Rebuilds the needle animator only when it is null and the disc is idle;
            // loadAnimation normally creates it already.
            if (mNeedleAnim == null) {
                if (animator != null && !animator.isRunning()) {
                    mNeedleAnim = ObjectAnimator.ofFloat(video_needle, "rotation", 0f, 30f);
                    mNeedleAnim.setDuration(200);
                    mNeedleAnim.setRepeatMode(0);
                    mNeedleAnim.setInterpolator(new LinearInterpolator());
                }
            }
            mAnimatorSet.play(mNeedleAnim);
            mAnimatorSet.start();
            if (null != animator) {
                animator.start();
            }
        } else {
            if (null != mNeedleAnim) {
                // reverse() followed immediately by end() leaves the needle at its start value of
                // 0 degrees instead of animating it back.
                mNeedleAnim.reverse();
                mNeedleAnim.end();
            }
            if (null != animator && animator.isRunning()) {
                // pause() holds the disc at its current angle; the check skips an animator that
                // was never started.
                animator.pause();
            }
        }
    }

    /**
     * Undoes initView: each receiver is unregistered once and nulled so a repeated call skips it.
     * Pending handler messages are cleared and the animators are released. The click listener and
     * startPlay post to mHandler, which is null afterwards.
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
        if (mHandler != null) {
            // Passing null removes every pending state message, so none of them is handled after
            // teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != animator) {
            animator = null;
        }
        if (null != mNeedleAnim) {
            mNeedleAnim = null;
        }
        if (null != mAnimatorSet) {
            mAnimatorSet = null;
        }
    }
}
