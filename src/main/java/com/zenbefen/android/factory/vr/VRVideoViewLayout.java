/*
 * Wraps a panoramic video player in a FrameLayout. Construction inflates the player layout, binds
 * its GLSurfaceView to a PanoVRViewWrapper, and links the wrapper and a PanoUIController both
 * ways: touches and controller requests go to the player, and player callbacks refresh the
 * controller. setPlayBean opens a source and prepares it. The orientation methods toggle
 * fullscreen, resize the container and adjust the surface margin on notched screens. The host must
 * forward onPause, onResume and onDestroy, and must construct the view with an Activity context,
 * because the window and status-bar code casts it.
 */
package com.zenbefen.android.factory.vr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.jwzt.ads.vrlib.PanoVRMediaPlayerWrapper;
import com.jwzt.ads.vrlib.PanoVRViewWrapper;
import com.jwzt.ads.vrlib.constant.PanoMode;
import com.jwzt.ads.vrlib.constant.PanoStatus;
import com.jwzt.ads.vrlib.filters.advanced.FilterType;

/**
 * VR播放器 封装
 */
public class VRVideoViewLayout extends FrameLayout {

    /**
     * Drives the top bar and progress toolbar; it also acts as the touch helper's controller, and
     * its UICallback is routed back to the media player.
     */
    private PanoUIController mPanoUIController;

    /**
     * Container whose layout params setVideoLayout overwrites with the computed width and height.
     */
    private RelativeLayout mRltContent;

    /**
     * Rendering surface; it receives all touches, and its top margin is changed for notched
     * screens.
     */
    private GLSurfaceView glSurfaceView;

    private Context mContext;

    // VR播放器view
    private PanoVRViewWrapper mPanoViewWrapper;
    /**
     * Set by the orientation methods; setVideoLayout reads it to choose fullscreen sizing.
     */
    private boolean isFull = false;
    private String url;

    /**
     * Video aspect-ratio inputs; 0 means unknown, and setVideoLayout then replaces them with 4:3.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    public VRVideoViewLayout(Context context) {
        this(context, null);
    }

    public VRVideoViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent, so the root's XML layout params are dropped; addView at the
        // end gives it FrameLayout's default match-parent params.
        View mRootLayout = LayoutInflater.from(getContext()).inflate(R.layout.video_vr_play_layout, null);

        mRltContent = (RelativeLayout) mRootLayout.findViewById(R.id.video_container);
        glSurfaceView = (GLSurfaceView) mRootLayout.findViewById(R.id.surface_view);
        mPanoUIController = new PanoUIController(
                (RelativeLayout) mRootLayout.findViewById(R.id.vr_top_bar),
                (RelativeLayout) mRootLayout.findViewById(R.id.player_toolbar_progress), mContext);
        // Built after the surface lookup because setGlSurfaceView needs it, and before
        // setListener, which dereferences the wrapper's helpers.
        mPanoViewWrapper = PanoVRViewWrapper.with(context)
                .setGlSurfaceView(glSurfaceView)
                .init();

        setListener();
        addView(mRootLayout);
    }

    /**
     * Returns this for chaining; the values only matter when setVideoLayout runs later.
     */
    public VRVideoViewLayout setVideoLayoutBaseData(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        return this;
    }

    private void setListener() {
        //连接功能控制器
        mPanoViewWrapper.getTouchHelper().setPanoUIController(mPanoUIController);

        glSurfaceView.setClickable(true);
        // Each touch restarts the controller's auto-hide timer, then hands the event to the
        // wrapper, whose result decides whether the event is consumed.
        glSurfaceView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPanoUIController.startHideControllerTimer();
                return mPanoViewWrapper.handleTouchEvent(event);
            }
        });
        mPanoUIController.setAutoHideController(true);
        mPanoViewWrapper.getStatusHelper().setPanoDisPlayMode(PanoMode.SINGLE_SCREEN);
        //功能控制器回调
        mPanoUIController.setUiCallback(new PanoUIController.UICallback() {
            @Override
            public void requestFinish() {

            }

            @Override
            public void requestScreenshot() {
                try {
                    mPanoViewWrapper.getTouchHelper().shotScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void changeDisPlayMode() {

            }

            @Override
            public void changeInteractiveMode() {
                try {
                    // Toggles between MOTION and TOUCH; any mode other than MOTION switches to
                    // MOTION.
                    if (mPanoViewWrapper.getStatusHelper().getPanoInteractiveMode() == PanoMode.MOTION) {
                        mPanoViewWrapper.getStatusHelper().setPanoInteractiveMode(PanoMode.TOUCH);
                    } else {
                        mPanoViewWrapper.getStatusHelper().setPanoInteractiveMode(PanoMode.MOTION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void changePlayingStatus() {
                try {
                    // Only two states are handled: PLAYING pauses as a user pause, and
                    // PAUSED_BY_USER resumes. Other statuses leave playback unchanged.
                    if (mPanoViewWrapper.getStatusHelper().getPanoStatus() == PanoStatus.PLAYING) {
                        mPanoViewWrapper.getMediaPlayer().pauseByUser();
                    } else if (mPanoViewWrapper.getStatusHelper().getPanoStatus() == PanoStatus.PAUSED_BY_USER) {
                        mPanoViewWrapper.getMediaPlayer().start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void playerSeekTo(int msec) {
                try {
                    mPanoViewWrapper.getMediaPlayer().seekTo(msec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getPlayerDuration() {
                // On failure the controller receives 0 instead of an exception, and the same holds
                // for the position below.
                try {
                    return mPanoViewWrapper.getMediaPlayer().getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public int getPlayerCurrentPosition() {
                try {
                    return mPanoViewWrapper.getMediaPlayer().getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public void addFilter(FilterType type) {
                try {
                    // switchFilter takes no argument, so the requested type is not passed on.
                    mPanoViewWrapper.getRenderer().switchFilter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //播放器监听回调
        mPanoViewWrapper.getMediaPlayer().setPlayerCallback(new PanoVRMediaPlayerWrapper.PlayerCallback() {
            // Keeps the controller's seekbar in step with playback progress.
            @Override
            public void updateProgress() {
                try {
                    mPanoUIController.updateProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateInfo() {
                try {
                    // Restarts the hide timer so the refreshed info stays visible for a full
                    // interval.
                    mPanoUIController.startHideControllerTimer();
                    mPanoUIController.setInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFinish() {

            }
        });

    }

    /***
     * 播放器选择样式
     */
    public VRVideoViewLayout showWithActionBar(HogeActionBar actionBar) {
        // Storing the bar makes the orientation methods apply the notch margin; without it, those
        // adjustments are skipped.
        this.actionBar = actionBar;
        mPanoUIController.showWithActionBar(actionBar);
        return this;
    }

    public void hidderSeekBarPlayBack(boolean hidder) {
        mPanoUIController.hidderSeekBarPlayBack(hidder);
    }

    /***
     * 播放数据类
     * 主要赋值 播放器赋值路径
     */
    public void setPlayBean(PlayBean playBean) {
        // A null bean or an empty m3u8 leaves the current playback untouched.
        if (playBean != null) {
            if (!Util.isEmpty(playBean.getM3u8())) {
                mPanoUIController.resetSeekbar();
                url = playBean.getM3u8();
                Uri uri = Uri.parse(url);
                mPanoUIController.setVideoTitle(TextUtils.isEmpty(playBean.getTitle()) ? "" : playBean.getTitle());
                // The "http" prefix also matches https; remote URLs go through openRemoteFile, and
                // any other scheme or path is passed as a Uri. Either branch is followed by
                // prepare.
                if (uri.toString().startsWith("http")) {
                    mPanoViewWrapper.getMediaPlayer().openRemoteFile(uri.toString());
                } else {
                    mPanoViewWrapper.getMediaPlayer().setMediaPlayerFromUri(uri);
                }
                mPanoViewWrapper.getMediaPlayer().prepare();
            }
        }
    }

    /**
     * Lifecycle pass-through; the host activity must call these, because the view does not observe
     * the lifecycle itself.
     */
    public void onPause() {
        mPanoViewWrapper.onPause();
    }

    public void onResume() {
        mPanoViewWrapper.onResume();
    }

    public void onDestroy() {
        mPanoViewWrapper.releaseResources();
    }

    public void release() {
        mPanoViewWrapper.release();
    }

    // ================== 切换横竖屏 ==================
    public boolean isFull() {
        return isFull;
    }

    private HogeActionBar actionBar;

    /***
     * 切换竖屏
     */
    public void onOrientationPortrait() {
        // Clears the fullscreen state before setVideoLayout runs, so the height is computed from
        // the aspect ratio.
        isFull = false;
        mPanoUIController.setFull(false);
        mPanoUIController.hide();
        showSystemUI();
        setVideoLayout();
        if (actionBar != null) {
            // 刘海屏幕适配
            if (NotchScreenUtil.hasNotch(mContext)) {
                // Pushes the surface down by the status-bar height so the video clears the notch.
                // This assumes the surface's parent is a RelativeLayout, because of the
                // LayoutParams cast.
                int stateHeight = ScreenUtil.getStatusBarHeight((Activity) mContext);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                params.setMargins(0, stateHeight, 0, 0);
                glSurfaceView.setLayoutParams(params);
            }
        }
    }

    /***
     * 切换横屏
     */
    public void onOrientationLandscape() {
        isFull = true;
        mPanoUIController.hide();
        mPanoUIController.setFull(true);
        hideSystemUI();
        setVideoLayout();
        if (actionBar != null) {
            // 刘海屏幕适配
            if (NotchScreenUtil.hasNotch(mContext)) {
                // In landscape the status bar is hidden, so the notch offset added in portrait is
                // removed.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                glSurfaceView.setLayoutParams(params);
            }
        }
    }

    /***
     * 设置播放器尺寸
     */
    public void setVideoLayout() {
        // Example: with no size known, 4:3 is used, so a WIDTH of 1080 gives h = 3*1080/4 = 810. A
        // 1920x1080 video gives 1080*1080/1920, which is 607 after integer division. Multiplying
        // before dividing keeps that precision.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
        }
        int w = Variable.WIDTH;
        int h = videoHeight * Variable.WIDTH / videoWidth;
        if (isFull) {
            // In fullscreen the stored screen dimensions are used swapped, and the aspect ratio is
            // ignored.
            w = Variable.HEIGHT;
            h = Variable.WIDTH;
        }
        mRltContent.getLayoutParams().width = w;
        mRltContent.getLayoutParams().height = h;
    }

    private void showSystemUI() {
        WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
        // Clears only the FLAG_FULLSCREEN bit and keeps all other window flags.
        attrs.flags = (attrs.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) mContext).getWindow().setAttributes(attrs);
    }

    private void hideSystemUI() {
        WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
        // Sets the FLAG_FULLSCREEN bit; the compound assignment and the outer assignment store the
        // same value.
        attrs.flags = (attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) mContext).getWindow().setAttributes(attrs);
    }
}
