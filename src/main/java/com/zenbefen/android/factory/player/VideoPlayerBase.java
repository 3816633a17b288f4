/*
 * A FrameLayout that builds all its child views in code and drives an AliVcMediaPlayer drawing on
 * its SurfaceView. The page configures it through setters, then setPlayBean picks a source and
 * prepares it. onPrepared seeks to any saved position and starts playback unless the user paused.
 * onPlaying starts a one-second progress tick and the statistics tick on a main-thread handler.
 * stopTicks, run on pause, completion, error and destroy, stops both ticks and adds the elapsed
 * time to watchedTime. The page resizes the player with onOrientationPortrait,
 * onOrientationLandscape and onOrientationPortraitFull, and the full button and sensor only
 * request an orientation from the activity. onPause and onStop pause, onResume resumes unless the
 * user paused, and onDestroy releases the player once.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's video player view: a surface with a top bar (back, title, share), a bottom bar (play,
 * time, seek bar, mute, full screen), a loading and a failure state, the cover and audio logo,
 * and for live pages the gift switch and the view (angle) chooser. Playback goes to
 * AliVcMediaPlayer. Portrait size is width x width * ratioHeight / ratioWidth (or the fixed size);
 * landscape and vertical full fill the parent. While playing it reports "playing", "paused",
 * "stopped" and a "polling" tick every 6 seconds to VideoPlayerStatistics.
 */
public class VideoPlayerBase extends FrameLayout {

    /** Polling interval of the viewing statistics: 30 ticks make three minutes. */
    private static final long POLLING_INTERVAL = 6000;

    /**
     * The listener gets the toggle itself. ToggleButton flips its checked state before onClick
     * runs, so the listener reads the new state.
     */
    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton togBtn);
    }

    /**
     * The message arrives as typed, untrimmed. The input is cleared right after this call returns.
     */
    public interface SendDanMuMessageListener {
        void sendDanMuMessage(Button sendBtn, String msg);
    }

    protected Context mContext;
    protected final int playerType;
    protected final boolean pro;
    /**
     * Bound to the main looper, so both ticks and their view updates run on the UI thread wherever
     * they are posted from.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private SurfaceView surfaceView;
    private AliVcMediaPlayer player;
    private ImageView coverView;
    private ImageView audioLogo;
    private View topBar;
    private ImageView backBtn;
    private ImageView closeBtn;
    private TextView titleView;
    private ImageView shareBtn;
    private ImageView commentBtn;
    private View bottomBar;
    private ImageView playBtn;
    private TextView timeView;
    private SeekBar seekBar;
    private ImageView quietBtn;
    private ImageView fullBtn;
    private ToggleButton giftBtn;
    private TextView visualBtn;
    private LinearLayout visualList;
    private LinearLayout danMuBar;
    private EditText danMuInput;
    private Button danMuSend;
    private ProgressBar loadingView;
    private TextView failureView;

    private String sign;
    private String moduleSign;
    private Map<String, String> moduleData;
    /**
     * Defaults to 16:9. Only positive values from setVideoLayoutBaseData replace these.
     */
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    /**
     * 0 means no portrait width was given. fixWidth and fixHeight take precedence whenever both
     * are positive.
     */
    private int baseWidth;
    private int fixWidth;
    private int fixHeight;

    private VideoPlayListener videoPlayListener;
    private OnCompletionListener onCompletionListener;
    private VideoOrientationPortraitFullListener verticalFullListener;
    private OnGiftOPenListener onGiftOPenListener;
    private SendDanMuMessageListener sendDanMuMessageListener;
    private BaseActionBar actionBar;
    private boolean hasFixedActionBar;
    private boolean dissActionbarAnim;
    private OrientationEventListener orientationListener;

    private PlayBean playBean;
    private String url;
    private boolean uploadData;
    private String uploadId;
    private String uploadColumnId;
    private String uploadTitle;
    private boolean live;
    private String isAudio;
    private String programName;
    /**
     * Consumed once, at the next prepared event, and only for on-demand sources.
     */
    private long playPosition;

    private boolean full;
    private boolean verticalFull;
    private boolean autoRotate;
    private boolean banSlide;
    private boolean showFloating;
    private boolean showTitle = true;
    private boolean showTopBack = true;
    private boolean showTopShare = true;
    private boolean showAboutActionView;
    private boolean showQuiet;
    private boolean quietOn;
    private boolean liveInteractive;
    private boolean danMuUseWebSocket = true;
    private boolean hideSeekBarPlayBack;
    private boolean playerBack;
    /**
     * Set only by the play button and cleared by setPlayBean. It keeps onPrepared and onResume
     * from restarting a video the user paused.
     */
    private boolean pausedByUser;
    /**
     * Once true, setPlayBean and resumePlay do nothing and onDestroy returns at once.
     */
    private boolean destroyed;
    private List<PlayBean> visualAngles = new ArrayList<>();

    /**
     * 0 means the time is not being counted; otherwise it is the wall-clock start of the current
     * stretch of playback.
     */
    private long playStartedAt;
    private long watchedTime;
    private float touchDownX;
    private long touchDownPosition;

    /**
     * Reposts itself every 1000 ms until stopTicks or onDestroy removes it.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * First posted one interval after playback starts, so a play shorter than 6 s sends no polling
     * tick.
     */
    private final Runnable pollingTick = new Runnable() {
        @Override
        public void run() {
            VideoPlayerStatistics.statisticsVideoPlay(mContext, "polling");
            handler.postDelayed(this, POLLING_INTERVAL);
        }
    };

    public VideoPlayerBase(Context context, int playerType, boolean pro) {
        super(context);
        this.mContext = context;
        this.playerType = playerType;
        this.pro = pro;
        setBackgroundColor(Color.BLACK);
        // initViews must run first, because initPlayer hands the surfaceView to the player.
        initViews();
        initPlayer();
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 2.75, dp(8) gives 22.5 and then 22.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private ImageView button(int drawable) {
        ImageView view = new ImageView(mContext);
        view.setImageResource(drawable);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = dp(8);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Children are added bottom to top. Later ones are drawn above the surface and get touches
     * first, so the full-size failure view catches every tap while it is shown.
     */
    private void initViews() {
        surfaceView = new SurfaceView(mContext);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        coverView = new ImageView(mContext);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setVisibility(GONE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        audioLogo = new ImageView(mContext);
        audioLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        audioLogo.setImageResource(R.drawable.player_audio_logo);
        audioLogo.setVisibility(GONE);
        addView(audioLogo, new LayoutParams(dp(80), dp(80), Gravity.CENTER));

        loadingView = new ProgressBar(mContext);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        failureView = new TextView(mContext);
        failureView.setText(R.string.player_failure_retry);
        failureView.setTextColor(Color.WHITE);
        failureView.setGravity(Gravity.CENTER);
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(mContext);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x66000000);
        backBtn = button(R.drawable.player_back);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        top.addView(backBtn, new LinearLayout.LayoutParams(dp(40), dp(40)));
        titleView = new TextView(mContext);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title take the space left by the buttons and end in an
        // ellipsis.
        top.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        commentBtn = button(R.drawable.player_comment);
        commentBtn.setVisibility(GONE);
        commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayListener != null) {
                    videoPlayListener.comment();
                }
            }
        });
        top.addView(commentBtn, new LinearLayout.LayoutParams(dp(40), dp(40)));
        shareBtn = button(R.drawable.player_share);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayListener != null) {
                    videoPlayListener.share();
                }
            }
        });
        top.addView(shareBtn, new LinearLayout.LayoutParams(dp(40), dp(40)));
        closeBtn = button(R.drawable.player_close);
        closeBtn.setVisibility(GONE);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        top.addView(closeBtn, new LinearLayout.LayoutParams(dp(40), dp(40)));
        topBar = top;
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        visualList = new LinearLayout(mContext);
        visualList.setOrientation(LinearLayout.VERTICAL);
        visualList.setBackgroundColor(0xaa000000);
        visualList.setVisibility(GONE);
        addView(visualList, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        LinearLayout bottom = new LinearLayout(mContext);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        playBtn = button(R.drawable.player_play);
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    // The flag is set before pausing or resuming, so onPrepared and onResume
                    // respect the user's choice.
                    pausedByUser = true;
                    pausePlay();
                } else {
                    pausedByUser = false;
                    resumePlay();
                }
            }
        });
        bottom.addView(playBtn, new LinearLayout.LayoutParams(dp(40), dp(40)));
        timeView = new TextView(mContext);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(12);
        bottom.addView(timeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(mContext);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the finger lifts. Progress is in ms, because updateProgress sets
                // the max to the duration.
                seekTo(bar.getProgress());
            }
        });
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        giftBtn = new ToggleButton(mContext);
        giftBtn.setTextOn(mContext.getString(R.string.player_gift));
        giftBtn.setTextOff(mContext.getString(R.string.player_gift));
        giftBtn.setChecked(false);
        giftBtn.setVisibility(GONE);
        giftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGiftOPenListener != null) {
                    onGiftOPenListener.onGiftOPenListener(giftBtn);
                }
            }
        });
        bottom.addView(giftBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(40)));
        visualBtn = new TextView(mContext);
        visualBtn.setText(R.string.player_visual_angle);
        visualBtn.setTextColor(Color.WHITE);
        visualBtn.setGravity(Gravity.CENTER);
        visualBtn.setVisibility(GONE);
        visualBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The angle list simply toggles; it is also closed by picking an angle or by
                // openVisual(false).
                visualList.setVisibility(visualList.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        bottom.addView(visualBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(40)));
        quietBtn = button(R.drawable.player_volume);
        quietBtn.setVisibility(GONE);
        quietBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quiet();
            }
        });
        bottom.addView(quietBtn, new LinearLayout.LayoutParams(dp(40), dp(40)));
        fullBtn = button(R.drawable.player_full);
        fullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenClicked();
            }
        });
        bottom.addView(fullBtn, new LinearLayout.LayoutParams(dp(40), dp(40)));
        bottomBar = bottom;
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        danMuBar = new LinearLayout(mContext);
        danMuBar.setOrientation(LinearLayout.HORIZONTAL);
        danMuBar.setBackgroundColor(0x66000000);
        danMuBar.setVisibility(GONE);
        danMuInput = new EditText(mContext);
        danMuInput.setHint(R.string.player_danmu_hint);
        danMuInput.setTextColor(Color.WHITE);
        danMuInput.setSingleLine(true);
        danMuBar.addView(danMuInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        danMuSend = new Button(mContext);
        danMuSend.setText(R.string.player_danmu_send);
        danMuSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = danMuInput.getText().toString();
                // Blank or whitespace-only input is not sent, and nothing is sent without a
                // listener. The input is then kept.
                if (TextUtils.isEmpty(msg.trim()) || sendDanMuMessageListener == null) {
                    return;
                }
                sendDanMuMessageListener.sendDanMuMessage(danMuSend, msg);
                danMuInput.setText("");
            }
        });
        danMuBar.addView(danMuSend, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams danMuParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The margin matches the 40dp controls of the bottom bar, so the bullet-comment bar sits
        // just above it.
        danMuParams.bottomMargin = dp(40);
        addView(danMuBar, danMuParams);
        // At construction live is false, so this shows "00:00/00:00".
        updateTime(0, 0);
    }

    private void initPlayer() {
        // The engine is initialised before the instance is created on the surface.
        AliVcMediaPlayer.init(mContext);
        player = new AliVcMediaPlayer(mContext, surfaceView);
        player.setDefaultDecoder(1);
        player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        player.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_0);
        player.setRenderMirrorMode(MediaPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_NONE);
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // The seek happens before play, so playback starts at the saved position. The
                // position is reset so a later prepare starts from the beginning.
                if (playPosition > 0 && !live) {
                    player.seekTo((int) playPosition);
                    playPosition = 0;
                }
                // When the user had paused, the source is only prepared. The loading view then
                // stays until a frame is drawn.
                if (!pausedByUser) {
                    player.play();
                    onPlaying();
                }
            }
        });
        player.setFrameInfoListener(new MediaPlayer.MediaPlayerFrameInfoListener() {
            @Override
            public void onFrameInfoListener() {
                // The first drawn frame hides the loading spinner and the cover image.
                loadingView.setVisibility(GONE);
                coverView.setVisibility(GONE);
            }
        });
        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                // Completion ends the timing and the ticks, then shows the final position before
                // telling the listener.
                stopTicks();
                updateProgress();
                playBtn.setImageResource(R.drawable.player_play);
                VideoPlayerStatistics.statisticsVideoPlay(mContext, "stopped");
                if (onCompletionListener != null) {
                    onCompletionListener.onComplement();
                }
            }
        });
        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int code, String message) {
                // On error the failure view is shown, and tapping it calls retry.
                stopTicks();
                loadingView.setVisibility(GONE);
                failureView.setVisibility(VISIBLE);
                playBtn.setImageResource(R.drawable.player_play);
                VideoPlayerStatistics.statisticsVideoPlay(mContext, "stopped");
            }
        });
    }

    // ---------------------------------------------------------------- set up

    /**
     * Module sign and data of the page, and the portrait ratio: the player is width wide and
     * width * ratioHeight / ratioWidth high.
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> moduleData, int ratioWidth, int ratioHeight, int width) {
        // The values are only stored here. The size is applied the next time onOrientationPortrait
        // runs. A ratio of 16:9 with width 1080 gives 1080 * 9 / 16 = 607 after integer division.
        this.sign = sign;
        this.moduleData = moduleData;
        // A zero or negative side keeps the previous ratio, which also avoids dividing by zero
        // later.
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
        this.baseWidth = width;
        return this;
    }

    public void setFixSize(int width, int height) {
        this.fixWidth = width;
        this.fixHeight = height;
    }

    public void setModule_sign(String moduleSign) {
        this.moduleSign = moduleSign;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
        return this;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setVideoVerticalFullListener(VideoOrientationPortraitFullListener listener) {
        this.verticalFullListener = listener;
    }

    public void setOnGiftOPenListener(OnGiftOPenListener listener) {
        this.onGiftOPenListener = listener;
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener listener) {
        this.sendDanMuMessageListener = listener;
    }

    /** The page's action bar: hidden while the player fills the screen, shown again in portrait. */
    public VideoPlayerBase showWithActionBar(BaseActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    /** A fixed action bar stays above the player and is not hidden with the controls. */
    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    public void setDissActionbarAnim(boolean dissActionbarAnim) {
        this.dissActionbarAnim = dissActionbarAnim;
    }

    /** With auto rotation on, turning the device turns the page to landscape and back while playing. */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        // The listener is created only once. It is enabled here only when rotation is on and the
        // player is already playing; otherwise onPlaying enables it later.
        if (autoRotate && orientationListener == null) {
            orientationListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int orientation) {
                    rotateTo(orientation);
                }
            };
        }
        if (orientationListener != null) {
            if (autoRotate && isPlaying()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
        return this;
    }

    public VideoPlayerBase setLive(boolean live) {
        this.live = live;
        // The time text changes only at the next updateProgress or updateTime call.
        updateSeekBarVisibility();
        return this;
    }

    /** "1": an audio source; the audio logo covers the surface. */
    public VideoPlayerBase setIs_audio(String isAudio) {
        this.isAudio = isAudio;
        // Only the exact string "1" counts as audio; null or any other value hides the logo.
        audioLogo.setVisibility(TextUtils.equals("1", isAudio) ? VISIBLE : GONE);
        return this;
    }

    public VideoPlayerBase setShowAboutActionView(boolean show) {
        this.showAboutActionView = show;
        commentBtn.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public VideoPlayerBase setProgramName(String programName) {
        this.programName = programName;
        titleView.setText(programName);
        return this;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        // INVISIBLE keeps the title's space, so the buttons after it do not move.
        titleView.setVisibility(showTitle ? VISIBLE : INVISIBLE);
    }

    public void setShowTopBack(boolean showTopBack) {
        this.showTopBack = showTopBack;
        updateBackButtons();
    }

    public void setTopShareBtnVisible(boolean visible) {
        this.showTopShare = visible;
        shareBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShowQuiet(boolean showQuiet) {
        this.showQuiet = showQuiet;
        quietBtn.setVisibility(showQuiet ? VISIBLE : GONE);
    }

    /** In a floating window the bars are hidden. */
    public void setShowFloating(boolean showFloating) {
        this.showFloating = showFloating;
        // Shows or hides both bars together according to the flag.
        topBar.setVisibility(showFloating ? GONE : VISIBLE);
        bottomBar.setVisibility(showFloating ? GONE : VISIBLE);
    }

    /** Turns the sliding seek on the picture off (true) or on. */
    public void setBanSlide(boolean banSlide) {
        this.banSlide = banSlide;
    }

    /** A live page with interaction: in landscape a bullet comment can be sent from the player. */
    public void setLiveInteractive(boolean liveInteractive) {
        this.liveInteractive = liveInteractive;
        updateDanMuBar();
    }

    private void updateDanMuBar() {
        // The bar is shown only in landscape full, with interaction on and not hidden. Vertical
        // full does not count.
        danMuBar.setVisibility(liveInteractive && full && !danMuHidden ? VISIBLE : GONE);
    }

    private boolean danMuHidden;

    /** No bullet comments on this player: their bar stays hidden, in landscape too. */
    public void hideDanmu() {
        // Nothing here sets the flag back, so the bar stays hidden for the life of this player.
        danMuHidden = true;
        updateDanMuBar();
    }

    public void setDanMuUseWebSocket(boolean useWebSocket) {
        this.danMuUseWebSocket = useWebSocket;
    }

    /** Bullet comments over a web socket are not opened by this player; nothing stays open. */
    public void disconnectWebSocket() {
        // Only clears the flag, so later reads of danMuUseWebSocket see false.
        danMuUseWebSocket = false;
    }

    public void hidderSeekBarPlayBack(boolean hide) {
        this.hideSeekBarPlayBack = hide;
        updateSeekBarVisibility();
    }

    /** A live page playing back a past programme: the seek bar is shown. */
    public void setPlayerBack(boolean playerBack) {
        this.playerBack = playerBack;
        updateSeekBarVisibility();
    }

    public void showGift() {
        giftBtn.setVisibility(VISIBLE);
    }

    public void hideGift() {
        giftBtn.setVisibility(GONE);
    }

    /** The views (angles) of a multi-view live; picking one plays it. */
    public void setVisualangle(List<PlayBean> list) {
        // Null becomes an empty list, and the views are rebuilt each call. Call this before
        // openVisual(true), or the angle button stays hidden.
        visualAngles = list != null ? list : new ArrayList<PlayBean>();
        visualList.removeAllViews();
        for (final PlayBean bean : visualAngles) {
            TextView item = new TextView(mContext);
            item.setText(bean.getAngle());
            item.setTextColor(Color.WHITE);
            int padding = dp(8);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    visualList.setVisibility(GONE);
                    // Picking an angle closes the list and plays that bean through the same path
                    // as any other source.
                    setPlayBean(bean);
                }
            });
            visualList.addView(item);
        }
    }

    public void openVisual(boolean open) {
        // Opening shows the button only when there are angles. Closing also closes an open list.
        visualBtn.setVisibility(open && !visualAngles.isEmpty() ? VISIBLE : GONE);
        if (!open) {
            visualList.setVisibility(GONE);
        }
    }

    /**
     * What the statistics report with the source: upload says whether to report, then the url and
     * the content id, column id and title.
     */
    public VideoPlayerBase setUploadData(boolean upload, String url, String id, String columnId, String title) {
        this.uploadData = upload;
        // This url is the fallback source for a bean that carries neither an m3u8 nor a url.
        this.url = url;
        this.uploadId = id;
        this.uploadColumnId = columnId;
        this.uploadTitle = title;
        return this;
    }

    /** Position (ms) to start the next source at. */
    public void setPlay_position(long position) {
        // Used and reset by the next prepared event; ignored for live sources.
        this.playPosition = position;
    }

    /**
     * Plays the bean: its m3u8, else its url, else the url of setUploadData. A bean that is not
     * live plays on demand.
     */
    public void setPlayBean(PlayBean bean) {
        // After onDestroy the player is released, so new sources are ignored.
        if (bean == null || destroyed) {
            return;
        }
        this.playBean = bean;
        // An m3u8 "" with url "a.mp4" plays "a.mp4". Because this.url is overwritten below, a
        // later bean with neither field replays the last source played.
        String source = !TextUtils.isEmpty(bean.getM3u8()) ? bean.getM3u8()
                : !TextUtils.isEmpty(bean.getUrl()) ? bean.getUrl() : url;
        this.url = source;
        this.live = bean.isLive();
        // A title set with setProgramName is kept, and the bean's title is used only when there is
        // none.
        if (TextUtils.isEmpty(programName) && !TextUtils.isEmpty(bean.getTitle())) {
            titleView.setText(bean.getTitle());
        }
        updateSeekBarVisibility();
        failureView.setVisibility(GONE);
        showLoading();
        // A new source always starts playing, even after the user paused the previous one.
        pausedByUser = false;
        // The media type must be set before prepareToPlay, so the engine prepares the source as
        // live or on demand.
        player.setMediaType(live ? MediaPlayer.MediaType.Live : MediaPlayer.MediaType.Vod);
        player.prepareToPlay(source);
    }

    /**
     * The page's ad (null for none) and the bean: this player shows no ads before the source, so
     * it plays the bean.
     */
    public void initAdData(Object ad, PlayBean bean) {
        // The ad argument is ignored, so this is the same as setPlayBean(bean).
        setPlayBean(bean);
    }

    public PlayBean getPlayBean() {
        return playBean;
    }

    // ---------------------------------------------------------------- playing

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void onPlaying() {
        playBtn.setImageResource(R.drawable.player_pause);
        playStartedAt = System.currentTimeMillis();
        VideoPlayerStatistics.statisticsVideoPlay(mContext, "playing");
        // Removing before posting keeps one chain of each tick. Without it, a second onPlaying
        // would update progress twice a second.
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
        handler.removeCallbacks(pollingTick);
        handler.postDelayed(pollingTick, POLLING_INTERVAL);
        if (autoRotate && orientationListener != null) {
            orientationListener.enable();
        }
    }

    private void stopTicks() {
        // A play started at 10,000 ms and stopped at 70,000 ms adds 60,000 to watchedTime. The
        // reset to 0 means a second stopTicks adds nothing.
        if (playStartedAt > 0) {
            watchedTime += System.currentTimeMillis() - playStartedAt;
            playStartedAt = 0;
        }
        handler.removeCallbacks(progressTick);
        handler.removeCallbacks(pollingTick);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private void pausePlay() {
        if (player == null) {
            return;
        }
        // "paused" is reported only when playback was running, so onPause followed by onStop
        // reports once.
        boolean wasPlaying = player.isPlaying();
        player.pause();
        stopTicks();
        playBtn.setImageResource(R.drawable.player_play);
        if (wasPlaying) {
            VideoPlayerStatistics.statisticsVideoPlay(mContext, "paused");
        }
    }

    private void resumePlay() {
        if (player == null || destroyed) {
            return;
        }
        player.resume();
        // onPlaying runs only when the engine reports playing after resume, so resuming before the
        // source is ready starts no ticks.
        if (player.isPlaying()) {
            onPlaying();
        }
    }

    /**
     * The page's listener is asked to reload first. Without one, the last bean is prepared again,
     * and with neither only the failure view is hidden.
     */
    private void retry() {
        failureView.setVisibility(GONE);
        if (videoPlayListener != null) {
            videoPlayListener.loadVideoUrl(url);
        } else if (playBean != null) {
            setPlayBean(playBean);
        }
    }

    private void seekTo(int position) {
        // Seeking is allowed for on-demand sources and for played-back live programmes, never for
        // live itself.
        if (player != null && (!live || playerBack)) {
            player.seekTo(position);
            updateProgress();
        }
    }

    public void quiet() {
        // The mute state lives in quietOn, and the button icon follows it.
        quietOn = !quietOn;
        if (player != null) {
            player.setMuteMode(quietOn);
        }
        quietBtn.setImageResource(quietOn ? R.drawable.player_volume_off : R.drawable.player_volume);
    }

    /** Position in ms; 0 for live. */
    public long getCurrentPosition() {
        return player != null && !live ? player.getCurrentPosition() : 0;
    }

    /** How long (ms) this player has played so far. */
    public long getCurrentDuration() {
        // With watchedTime 60,000 and playback running for 5,000 ms, this returns 65,000.
        long time = watchedTime;
        if (playStartedAt > 0) {
            time += System.currentTimeMillis() - playStartedAt;
        }
        return time;
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // A negative duration, such as an unknown one, is clamped to a max of 0.
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        updateTime(position, duration);
    }

    private void updateTime(long position, long duration) {
        // Live without playback shows the live label instead of times.
        if (live && !playerBack) {
            timeView.setText(R.string.player_live);
        } else {
            timeView.setText(formatTime(position) + "/" + formatTime(duration));
        }
    }

    private static String formatTime(long ms) {
        // Minutes are not capped at 60: 3,725,000 ms is 3725 s and shows as "62:05".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void updateSeekBarVisibility() {
        // Hidden when hideSeekBarPlayBack is set, and for live unless it is a played-back
        // programme; INVISIBLE keeps its space.
        boolean show = !hideSeekBarPlayBack && (!live || playerBack);
        seekBar.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When slide seek does not apply, the event goes to the FrameLayout's default handling.
        if (banSlide || (live && !playerBack) || player == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownPosition = player.getCurrentPosition();
                // Returning true on down is needed, or the up event that does the seeking would
                // never arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - touchDownX;
                // A slide must pass a tenth of the width. With width 1080, dx 540 and a 600,000 ms
                // video, the offset is 540 / 1080 * 600,000 / 10 = 30,000 ms. A leftward slide
                // moves back, clamped at 0.
                if (getWidth() > 0 && Math.abs(dx) > getWidth() / 10f) {
                    // A full-width slide moves by a tenth of the duration.
                    long offset = (long) (dx / getWidth() * player.getDuration() / 10);
                    seekTo((int) Math.max(0, touchDownPosition + offset));
                }
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- orientation

    public boolean isFull() {
        return full;
    }

    public boolean isVerticalFull() {
        return verticalFull;
    }

    private Activity getActivity() {
        Context context = mContext;
        // Walks the wrapper chain down to an Activity. It returns null for a context with none,
        // and every caller then does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void rotateTo(int orientation) {
        Activity activity = getActivity();
        // The sensor is ignored during vertical full, so turning the device cannot leave that
        // mode.
        if (activity == null || orientation == OrientationEventListener.ORIENTATION_UNKNOWN || verticalFull) {
            return;
        }
        // Sensor angles of 60 to 120 or 240 to 300 mean the device is on its side, and near 0
        // means upright. Angles in between change nothing, so small tilts do not flip the screen.
        // A request is made only when full says the page is in the other state.
        if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
            if (!full) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else if (orientation < 30 || orientation > 330) {
            if (full) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void fullScreenClicked() {
        // In landscape full the button only asks for portrait; the page's orientation handling
        // then resizes the view.
        if (full) {
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Vertical videos do not rotate: the button enters or leaves vertical full. The listener
        // takes precedence over the player resizing itself.
        if (playBean != null && playBean.isVertical()) {
            if (verticalFull) {
                updateOrientationPortraitFull();
            } else if (verticalFullListener != null) {
                verticalFullListener.verticalFull(true);
            } else {
                onOrientationPortraitFull();
            }
            return;
        }
        // The listener is told before the orientation request, so the page can prepare for
        // landscape.
        if (videoPlayListener != null) {
            videoPlayListener.fullScreen();
        }
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void requestOrientation(int orientation) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    private void back() {
        // Precedence: leave vertical full first, then let the page handle back, and only without a
        // listener leave landscape here.
        if (verticalFull) {
            updateOrientationPortraitFull();
        } else if (videoPlayListener != null) {
            videoPlayListener.back();
        } else if (full) {
            requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Before the view is attached it may have no layout params, so plain ones are created.
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void onOrientationPortrait() {
        full = false;
        verticalFull = false;
        // Fixed size wins over the ratio. With neither set, the size stays as it was.
        if (fixWidth > 0 && fixHeight > 0) {
            setSize(fixWidth, fixHeight);
        } else if (baseWidth > 0) {
            setSize(baseWidth, baseWidth * ratioHeight / ratioWidth);
        }
        if (actionBar != null) {
            actionBar.setVisibility(VISIBLE);
        }
        fullBtn.setImageResource(R.drawable.player_full);
        updateBackButtons();
        updateDanMuBar();
    }

    public void onOrientationLandscape() {
        onOrientationPortraitFull(true, false);
    }

    /** Vertical video filling the portrait screen. */
    public void onOrientationPortraitFull() {
        onOrientationPortraitFull(false, true);
    }

    /** The states given (landscape full, vertical full) with the player filling the screen. */
    public void onOrientationPortraitFull(boolean full, boolean verticalFull) {
        this.full = full;
        this.verticalFull = verticalFull;
        // Both full modes fill the parent; which one is active only changes the buttons and the
        // bullet-comment bar.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A fixed action bar stays visible, even over a full-screen player.
        if (actionBar != null && !hasFixedActionBar) {
            actionBar.setVisibility(GONE);
        }
        fullBtn.setImageResource(R.drawable.player_exit_full);
        updateBackButtons();
        updateDanMuBar();
    }

    /** Leaves vertical full: the listener restores the page's size, else the player does. */
    public void updateOrientationPortraitFull() {
        // The flag is cleared first, so back and the buttons see portrait even when the listener
        // does the resizing.
        verticalFull = false;
        if (verticalFullListener != null) {
            verticalFullListener.verticalFull(false);
        } else {
            onOrientationPortrait();
        }
    }

    /**
     * showVideoBackBtn and showVideoCloseBtn set backMode and closeMode so that at most one is
     * true. hideCloseBackBtn overrides both until one of those is called again.
     */
    private boolean closeMode;
    private boolean backMode;
    private boolean closeBackHidden;

    public void showVideoBackBtn() {
        backMode = true;
        closeMode = false;
        closeBackHidden = false;
        updateBackButtons();
    }

    public void showVideoCloseBtn() {
        closeMode = true;
        backMode = false;
        closeBackHidden = false;
        updateBackButtons();
    }

    public void hideCloseBackBtn() {
        closeBackHidden = true;
        updateBackButtons();
    }

    private void updateBackButtons() {
        // Back is always offered in a full state, even in close mode, and close only in portrait.
        // With closeMode true and not full, close shows and back hides.
        boolean showBack = !closeBackHidden && (full || verticalFull || backMode || (showTopBack && !closeMode));
        boolean showClose = !closeBackHidden && closeMode && !full && !verticalFull;
        backBtn.setVisibility(showBack ? VISIBLE : GONE);
        closeBtn.setVisibility(showClose ? VISIBLE : GONE);
    }

    // ---------------------------------------------------------------- views for the page

    public ImageView getImageOnVideoView() {
        return coverView;
    }

    public ImageView getAudioLogo() {
        return audioLogo;
    }

    // ---------------------------------------------------------------- life cycle

    public void onResume() {
        // A user pause survives the page coming back. Only a player that already has a bean is
        // resumed.
        if (destroyed || pausedByUser || player == null) {
            return;
        }
        if (!player.isPlaying() && playBean != null) {
            resumePlay();
        }
    }

    public void onPause() {
        // onPause and onStop both pause; the second call reports nothing, because playback is no
        // longer running.
        pausePlay();
    }

    public void onStop() {
        pausePlay();
    }

    public void onDestroy() {
        // Repeat calls return here, so the engine is stopped and destroyed only once.
        if (destroyed) {
            return;
        }
        // Read before stopping, so "stopped" is reported only when playback was running.
        boolean wasPlaying = isPlaying();
        stopTicks();
        destroyed = true;
        if (player != null) {
            player.stop();
            player.destroy();
        }
        if (wasPlaying) {
            VideoPlayerStatistics.statisticsVideoPlay(mContext, "stopped");
        }
        // Clears every tick and any other posted message, so nothing touches the released player
        // afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    private com.zenbefen.android.factory.danma.DanmakuUtil danmakuUtil;

    /** The bullet comments shown over this player. */
    public com.zenbefen.android.factory.danma.DanmakuUtil getDanmakuUtil() {
        // Created lazily on first use and kept, with this view passed as its host.
        if (danmakuUtil == null) {
            danmakuUtil = new com.zenbefen.android.factory.danma.DanmakuUtil(this);
        }
        return danmakuUtil;
    }
}
