/*
 * Wraps the AliVcMediaPlayer SDK in a SurfaceView that implements IVideoPlayer. Construction
 * creates the player, binds it to the view's surface through a holder callback and registers SDK
 * callbacks that forward completion, info, prepared and error events to the VideoPlayerListener,
 * each tagged "ALI". setUrl applies the live/VOD type, looping and an optional referer header,
 * then starts preparation. A self-rescheduling Handler reports the position to the listener about
 * once a second. The first frame-info callback starts it, and completion or onDestroy stops it.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;
import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 阿里播放
 */
public class AliVideoPlayer extends SurfaceView implements IVideoPlayer {

    /**
     * May stay null; every callback that forwards an event checks it first.
     */
    private VideoPlayerListener listener;
    private String url;
    private AliVcMediaPlayer player;//播放器
    /**
     * Built during field initialization, so the Handler is tied to the Looper of the thread that
     * constructs the view.
     */
    private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);
    private int currentPosition;
    private boolean isLivePlay;
    /**
     * Cleared by the seek-complete and completion callbacks; while true, progress ticks skip
     * reporting but keep rescheduling.
     */
    private boolean inSeek = false;
    private boolean prepared;
    /**
     * Kept so that setUrl can apply looping again before each prepareToPlay.
     */
    private boolean loop;

    public AliVideoPlayer(Context context) {
        super(context);
        init();
    }

    public AliVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The SDK is initialized before the player is constructed, and listeners are attached before
     * any URL can be prepared.
     */
    private void init() {
        AliVcMediaPlayer.init(getContext());
        player = new AliVcMediaPlayer(getContext(), this);
        setListeners();
        getHolder().addCallback(new SurfaceHolder.Callback() {

            // The player only gets a rendering target once the surface exists, so video cannot
            // render before this callback.
            public void surfaceCreated(SurfaceHolder holder) {
                //setting display
                player.setVideoSurface(holder.getSurface());
            }

            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                player.setSurfaceChanged();
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        player.setDefaultDecoder(1);

        //scale the video to fit the view
        player.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        //no rotation
        player.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_0);
        //no mirroring
        player.setRenderMirrorMode(MediaPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_NONE);
    }

    private void setListeners() {

        //set framelistener
        player.setFrameInfoListener(new MediaPlayer.MediaPlayerFrameInfoListener() {
            @Override
            public void onFrameInfoListener() {
                // Each frame-info event restarts the one-second countdown, so ticks begin after
                // frames start arriving.
                startProgressUpdateTimer();
            }
        });

        //set seek completed listener
        player.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
            @Override
            public void onSeekCompleted() {
                inSeek = false;
            }
        });

        // set completed listener
        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                // Playback ended, so any pending seek is over and the progress ticks stop before
                // the listener is told.
                inSeek = false;
                stopProgressUpdateTimer();
                if (listener != null) {
                    listener.completed();
                }
            }
        });
        //set info listener
        player.setInfoListener(new MediaPlayer.MediaPlayerInfoListener() {
            @Override
            public void onInfo(int i, int i1) {
                LogUtil.e("InfoListener " + i + "  " + i1);
                if (listener != null) {
                    // Only the first info code is forwarded; the second value is logged but the
                    // listener always receives 0 as extra.
                    listener.info("ALI", i, 0);
                }
            }
        });
        //set ready listener
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                prepared = true;
                if (listener != null) {
                    listener.prepared();
                }
            }
        });
        //set error listener
        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int i, String errorMsg) {
                LogUtil.e("ErrorListener " + i + "  " + errorMsg);
                if (listener != null) {
                    // network/input errors map to 0, decode errors to 1, anything else passes the code through
                    int netPrblem = i;
                    if (i == AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode()
                            || i == AliyunErrorCode.ALIVC_ERROR_REQUEST_DATA_ERROR.getCode()
                            || i == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()
                            || i == AliyunErrorCode.ALIVC_ERR_LOADING_FAILED.getCode()
                            || i == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()
                            || i == AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE.getCode()
                            || i == AliyunErrorCode.ALIVC_ERR_READ_DATA_FAILED.getCode()
                            || i == AliyunErrorCode.ALIVC_ERR_UNKNOWN.getCode()
                            || i == AliyunErrorCode.ALIVC_ERR_INVALID_PARAM.getCode()) {

                        netPrblem = 0;

                    } else if (i == AliyunErrorCode.ALIVC_ERROR_DECODE_FAILED.getCode()
                            || i == AliyunErrorCode.ALIVC_ERR_MEDIA_UNSUPPORTED.getCode()
                            || i == AliyunErrorCode.ALIVC_ERR_NO_SUPPORT_CODEC.getCode()) {

                        netPrblem = 1;
                    }

                    // For example, a decode-failed code is sent as error("ALI", code, 1), and a
                    // no-network code as error("ALI", code, 0).
                    listener.error("ALI", i, netPrblem);
                }
            }
        });
        player.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
            @Override
            public void onSeekCompleted() {
                inSeek = false;
            }
        });
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void onpause() {
        player.pause();
    }

    @Override
    public void onstop() {
        player.stop();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped first so that no queued tick calls into the player after it is
        // destroyed.
        stopProgressUpdateTimer();
        player.destroy();
    }

    @Override
    public long getTime() {
        // Live streams report 0 for duration and position, so the progress ticks also report 0 for
        // them.
        return isLivePlay ? 0 : player.getDuration();
    }

    @Override
    public long getCurrentPos() {
        return isLivePlay ? 0 : player.getCurrentPosition();
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        // The URL is stored even when there is no player, so getUrl still returns it.
        if (player == null) {
            return;
        }
        // The media type is set again here because setLive may have changed isLivePlay since the
        // player was configured.
        player.setMediaType(isLivePlay ? MediaPlayer.MediaType.Live : MediaPlayer.MediaType.Vod);
        player.setCirclePlay(loop);
        // The configured header string is parsed as a JSON map, and only its "referer" entry is
        // passed to the player; an empty string skips this step.
        String header = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerViewHeaders", "");
        if (!TextUtils.isEmpty(header)) {
            Map<String, String> headers = JsonUtil.jsonToMap(header);
            if (headers != null) {
                player.setRefer(headers.get("referer"));
            }
        }
        // Preparation comes last so that the type, looping and referer are already set when
        // loading starts.
        player.prepareToPlay(url);
    }

    @Override
    public boolean seek(long seekTime) {
        // The position is cast to int, and the method reports true no matter what the player does
        // with it.
        player.seekTo((int) seekTime);
        return true;
    }

    @Override
    public boolean isplay() {
        return player.isPlaying();
    }

    @Override
    public void onresume() {
        player.resume();
    }

    @Override
    public int getPlayerType() {
        return 3;
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void captureScreen(final VideoPlayerUtil.ICaptureCallBack callBack) {
        Bitmap snapshot = player.snapShot();
        // Names the file from the current time, for example a path ending in 20240101093015.png
        // under the screenshot directory.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        String name = format.format(new Date());
        String filePath = Util.getScreenShotPath() + name + ".png";
        File file = new File(filePath);
        try {
            OutputStream out = new FileOutputStream(file);
            // Writes the snapshot as PNG at quality 100, then flushes and closes before reporting
            // success with the path.
            snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            callBack.onSuccess(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException leads to onFaild; the stack trace is printed first.
            callBack.onFaild();
        }
    }

    @Override
    public void setParams(ViewGroup.LayoutParams params) {
        getView().setLayoutParams(params);
    }

    @Override
    public void setLive(boolean isLive) {
        isLivePlay = isLive;
        // Takes effect on the player right away, and setUrl applies it again.
        player.setMediaType(isLivePlay ? MediaPlayer.MediaType.Live : MediaPlayer.MediaType.Vod);
    }

    @Override
    public int getVideoWidth() {
        // Returns the view's measured size, not the video's, so it is 0 until layout has measured
        // the view.
        return getView().getMeasuredWidth();
    }

    @Override
    public int getVideoHeight() {
        return getView().getMeasuredHeight();
    }

    @Override
    public void setVolumeMuteMode(boolean isMute) {
        player.setMuteMode(isMute);
    }

    @Override
    public void setLooping(boolean loop) {
        this.loop = loop;
        player.setCirclePlay(loop);
    }

    @Override
    public void setShowCenterCrop(boolean showCenterCrop) {
    }

    @Override
    public void saveToBackVideoDuration(int position) {

    }

    @Override
    public int getVideoRealityWidth() {
        // Returns the decoded video frame size from the player, not the view size.
        return player.getVideoWidth();
    }

    @Override
    public int getVideoRealityHeight() {
        return player.getVideoHeight();
    }

    private void handleProgressUpdateMessage(Message msg) {
        // While a seek is pending, or with no player, the position is not reported, but the timer
        // is still re-armed below.
        if (player != null && !inSeek) {
            currentPosition = (int) getCurrentPos();
            int videoDuration = player.getDuration();
            resultUpdateProgress(currentPosition, videoDuration);
        }
        // Re-arming on every tick keeps the updates running until stopProgressUpdateTimer removes
        // the pending message.
        startProgressUpdateTimer();
    }

    private void resultUpdateProgress(int postion, int time) {
        if (listener != null) {
            // Sends the current position through the buffered callback; the duration argument is
            // not forwarded.
            listener.buffered("ALI", postion);
        }
    }

    private void startProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            // Earlier pending ticks are removed first so repeated calls never queue more than one.
            // A call at 0 s and another at 0.5 s leave a single tick at 1.5 s.
            mProgressUpdateTimer.removeMessages(0);
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);
        }
    }

    private static class ProgressUpdateTimer extends Handler {

        /**
         * A weak reference lets a queued message outlive the view without keeping it in memory.
         */
        private WeakReference<AliVideoPlayer> viewWeakReference;

        ProgressUpdateTimer(AliVideoPlayer aliVideoPlayer) {
            viewWeakReference = new WeakReference<AliVideoPlayer>(aliVideoPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has already been collected, the tick does nothing and nothing re-arms
            // it, so the updates end.
            AliVideoPlayer videoPlayer = viewWeakReference.get();
            if (videoPlayer != null) {
                videoPlayer.handleProgressUpdateMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

}
