/*
 * Wraps an Aliyun VOD player behind the HgAliPlayer interface and draws it onto a SurfaceView.
 * onStartPlay builds a local source from the URL and prepares it with autoplay on. The first
 * rendered frame starts a one-second progress loop and sends the start and playing events. Errors
 * are retried up to three times by re-preparing the stored source and seeking back to the last
 * recorded position. After that, the error is reported with its code reduced to a coarse category.
 * releasePlay drops the player and view, and getPlayerView rebuilds both.
 */
package com.zenbefen.android.factory.aliplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayerConstant;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;

import java.lang.ref.WeakReference;

/**
 * Registers itself with the player in initPlayConfig as the completion, error, prepared and info
 * listener, so those SDK events arrive in this class's own overrides.
 */
public class HgAliVodPlayerImpl implements HgAliPlayer, IAliyunVodPlayer.OnCompletionListener, IAliyunVodPlayer.OnErrorListener, IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnInfoListener {
    private static final String TAG = "HgAliVodPlayerImpl";

    private AliyunVodPlayer mAliyunVodPlayer;
    private SurfaceView mPlayerView;
    private Context mContext;
    /**
     * Built with the no-argument Handler constructor, so its ticks run on the Looper of the thread
     * that creates this object. releasePlay nulls it, which turns start and stop of the timer into
     * no-ops until getPlayerView makes a new one.
     */
    private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);
    /**
     * Last reported position in milliseconds, kept by the progress timer and used by reTry to seek
     * back. It keeps its last value while the player is not playing.
     */
    private int currentPosition;
    /**
     * True from seekTo until onSeekComplete, and also cleared by reTry, rePlay and onCompletion.
     * While it is set, progress ticks report nothing but keep rescheduling.
     */
    private boolean inSeek = false;
    /**
     * Replaced on every onStartPlay; receives only onPlayStart, onError and onStreamError, while
     * playListener gets the other events.
     */
    private HgAliPlayerCallback playerCallback;
    private String playUrl;
    private boolean isLivePlay;
    /**
     * Built in onStartPlay and reused unchanged by reTry, so every retry re-prepares the same URL.
     */
    private AliyunLocalSource localSource;

    private HgAliPlayListener playListener;

    /**
     * initView runs at once and calls getHolder on the view, so mPlayerView must not be null here.
     * isLivePlay disables every seek in this class.
     */
    public HgAliVodPlayerImpl(Context context, SurfaceView mPlayerView, boolean isLivePlay) {
        this.mContext = context;
        this.isLivePlay = isLivePlay;
        this.mPlayerView = mPlayerView;
        initView();
    }

    @Override
    public void initView() {

        // Creates a fresh player on each call; called from the constructor and again from
        // getPlayerView after releasePlay.
        mAliyunVodPlayer = new AliyunVodPlayer(mContext);
        // Attaches the holder immediately, and again in surfaceCreated, so rendering works whether
        // or not the surface already exists.
        mAliyunVodPlayer.setDisplay(mPlayerView.getHolder());
        mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
                Log.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + width + " , height = " + height);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });
        // Must run after the player is created, since every setting and listener is applied to
        // that new instance.
        initPlayConfig();
    }

    private void initPlayConfig() {
        // 注册播放器事件监听
        mAliyunVodPlayer.setOnCompletionListener(this);
        mAliyunVodPlayer.setOnErrorListener(this);
        mAliyunVodPlayer.setOnPreparedListener(this);
        mAliyunVodPlayer.setOnInfoListener(this);
        mAliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // Progress updates, start and playing events fire on the first rendered frame, not
                // in onPrepared, so callers hear "started" only once video shows. Playback has
                // recovered, so a later error gets its retries again.
                retryCount = 0;
                startProgressUpdateTimer();
                resultStart();
                resultPlaying();
            }
        });
        mAliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Clearing the flag lets the next progress tick report and record the position
                // again.
                inSeek = false;
            }
        });

        // With autoplay on, prepareAsync alone starts playback, which is why onPrepared does
        // nothing and onFirstFrameStart drives the events.
        mAliyunVodPlayer.setAutoPlay(true);
        // Looping is off, so reaching the end fires onCompletion instead of restarting.
        mAliyunVodPlayer.setCirclePlay(false);

        // These defaults match setScaleMode(0) and setRotateMode(0).
        mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_0);
        mAliyunVodPlayer.setRenderMirrorMode(IAliyunVodPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_NONE);
    }

    @Override
    public void onStartPlay(String url, HgAliPlayerCallback callback) {
        Log.d(TAG, "onStartPlay:" + url);
        playerCallback = callback;
        playUrl = url;
        // Reset before the null check, so a later retry of this URL seeks to the start even if
        // nothing was recorded for it.
        currentPosition = 0;
        if (mAliyunVodPlayer == null) {
            return;
        }
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(url);
        // Kept in a field because reTry prepares it again without the URL.
        localSource = builder.build();

        mAliyunVodPlayer.prepareAsync(localSource);
    }

    @Override
    public void onResumePlay() {
        Log.d(TAG, "onResumePlay");
        // A started player is left playing, and a paused one resumes or re-prepares. Either way
        // resultPlaying is reported.
        resumePlayerState();
        resultPlaying();
    }

    @Override
    public void onPausePlay() {
        Log.d(TAG, "onPausePlay");
        // pause acts only on a Started player, but resultPause is reported in every case.
        pause();
        resultPause();
    }

    @Override
    public void onStopPlay() {
        Log.d(TAG, "onStopPlay");
        if (mAliyunVodPlayer != null) {
            // resultStop is reported even when there is no player to stop.
            mAliyunVodPlayer.stop();
        }
        resultStop();
    }

    @Override
    public void releasePlay() {
        Log.d(TAG, "releasePlay");
        if (mAliyunVodPlayer != null) {
            // Nulling mPlayerView is the signal getPlayerView uses to rebuild. Both fields are
            // cleared only when a player existed.
            mAliyunVodPlayer.release();
            mPlayerView = null;
            mAliyunVodPlayer = null;
        }
        stopProgressUpdateTimer();
        // With the timer gone, pending ticks are removed and later startProgressUpdateTimer calls
        // do nothing.
        mProgressUpdateTimer = null;
    }

    @Override
    public void tryPlay() {
        Log.d(TAG, "tryPlay");
        reTry();
    }

    private void start() {
        if (mAliyunVodPlayer == null) return;
        IAliyunVodPlayer.PlayerState playerState = mAliyunVodPlayer.getPlayerState();
        // Only Paused and Prepared players are started; any other state leaves the call without
        // effect.
        if (playerState == IAliyunVodPlayer.PlayerState.Paused || playerState == IAliyunVodPlayer.PlayerState.Prepared) {
            mAliyunVodPlayer.start();
        }
    }

    private void pause() {
        if (mAliyunVodPlayer == null) return;
        IAliyunVodPlayer.PlayerState playerState = mAliyunVodPlayer.getPlayerState();
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            mAliyunVodPlayer.pause();
        }
    }

    /**
     * Started: nothing. Paused: a local source is re-prepared and sought back via reTry, anything
     * else resumes with start. Every other state is left untouched.
     */
    private void resumePlayerState() {
        if (mAliyunVodPlayer == null) return;
        IAliyunVodPlayer.PlayerState playerState = mAliyunVodPlayer.getPlayerState();
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            return;
        } else if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
            if (isLocalSource()) {
                reTry();
            } else {
                start();
            }
        }
    }

    /**
     * Re-prepares the stored source and, for non-live play, seeks to currentPosition in
     * milliseconds right after issuing prepareAsync. For example, a position recorded as 42000
     * resumes near 42 s.
     */
    private void reTry() {
        inSeek = false;

        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.prepareAsync(localSource);
            if (!isLivePlay) {
                mAliyunVodPlayer.seekTo(currentPosition);
            }
        }
    }

    /**
     * Not part of the overridden interface. It asks the SDK to replay the current source and
     * clears inSeek so progress reporting resumes.
     */
    public void rePlay() {
        inSeek = false;

        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.replay();
        }
    }


    private boolean isLocalSource() {
        if ("vidsts".equals(HgAliPlayerConstant.PLAY_PARAM_TYPE)) {
            return false;
        }
        String scheme = null;
        if ("localSource".equals(HgAliPlayerConstant.PLAY_PARAM_TYPE)) {
            Uri uri = Uri.parse(playUrl);
            scheme = uri.getScheme();
        }
        if (scheme == null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Counts errors that triggered a retry since playback last showed a frame; the fourth such
     * error is final.
     */
    private int retryCount = 0;

    /**
     * Returns 0 unless playing. The position from the player is cast from long to int
     * milliseconds.
     */
    private int getCurrentPosition() {
        if (mAliyunVodPlayer != null && mAliyunVodPlayer.isPlaying()) {
            return (int) mAliyunVodPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mAliyunVodPlayer != null) {
            return mAliyunVodPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void setScaleMode(int mode) {
        Log.d(TAG, "setScaleMode:" + mode);
        if (mAliyunVodPlayer != null) {
            switch (mode) {
                case 0:
                    mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    break;
                case 1:
                    mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    break;
                default:
                    mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_0);
                    break;
            }
        }
    }

    @Override
    public void setRotateMode(int mode) {
        Log.d(TAG, "setRotateMode:" + mode);
        if (mAliyunVodPlayer != null) {
            switch (mode) {
                case 0:
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_0);
                    break;
                case 1:
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_90);
                    break;
                case 2:
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_180);
                    break;
                case 3:
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_270);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void seekTo(int progress) {
        Log.d(TAG, "seekTo:" + progress);
        if (mAliyunVodPlayer != null && !isLivePlay) {
            inSeek = true;
            mAliyunVodPlayer.seekTo(progress * 1000);
            mAliyunVodPlayer.start();
        }
    }

    @Override
    public void setMute(boolean isMute) {
        Log.d(TAG, "setMute:" + isMute);
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setMuteMode(isMute);
        }
    }

    @Override
    public void setVolume(int currentVolume) {
        Log.d(TAG, "setVolume:" + currentVolume);
        if (mAliyunVodPlayer != null) {
            // Only the integers 0 and 1 pass, so this acts as silent or full volume; other values
            // are ignored.
            if (currentVolume >= 0 && currentVolume <= 1) {
                mAliyunVodPlayer.setVolume(currentVolume);
            }
        }
    }

    @Override
    public View getPlayerView() {
        // After releasePlay this builds a new player on a new view, with a new progress timer.
        if (mPlayerView == null) {
            mPlayerView = new SurfaceView(mContext);
            mProgressUpdateTimer = new ProgressUpdateTimer(this);
            initView();
        }
        return mPlayerView;
    }

    @Override
    public void setPlayListener(HgAliPlayListener listener) {
        this.playListener = listener;
    }

    @Override
    public void onCompletion() {
        Log.d(TAG, "onCompletion");
        inSeek = false;

        stopProgressUpdateTimer();

        if (playListener != null) {
            playListener.onCompletion(null);
        }
    }

    @Override
    public void onError(int i, int i1, String s) {
        Log.d(TAG, "onError:" + s);
        // Up to three errors are each retried after 500 ms. The fourth error before a frame shows
        // again is reported to both listener and callback.
        if (retryCount < 3) {
            retryCount++;
            // The no-argument Handler binds to the Looper of the thread that delivers onError, and
            // the retry runs there 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //出错全部重试
                    reTry();
                }
            }, 500);
        } else {
            // Stopping ticks first means no progress update follows the final error.
            stopProgressUpdateTimer();
            resultError(i, s);
            if (playerCallback != null) {
                // The callback gets the raw SDK code, while the listener gets the category code
                // from resultError.
                playerCallback.onError(new HgAliPlayerError(i, s));
            }
        }
    }

    @Override
    public void rePrepareToPlay() {

    }

    @Override
    public void onPrepared() {
        Log.d(TAG, "onPrepared");

        if (mAliyunVodPlayer == null) {
            return;
        }
    }

    @Override
    public void onInfo(int i, int i1) {

    }

    /**
     * Both values are in milliseconds, as read from the player in handleProgressUpdateMessage.
     */
    private void resultUpdateProgress(int currentPosition, int totalLength) {
        if (playListener != null) {
            HgAliPlayerInfo info = new HgAliPlayerInfo();
            info.setDuration(totalLength);
            info.setCurrentPosition(currentPosition);
            playListener.onUpdateProgress(info);
        }
    }

    private void resultStart() {
        if (playerCallback != null) {
            playerCallback.onPlayStart();
        }
    }

    private void resultPlaying() {
        if (playListener != null) {
            playListener.onPlay(null);
        }
    }

    private void resultPause() {
        if (playListener != null) {
            playListener.onPause(null);
        }
    }

    private void resultStop() {
        if (playListener != null) {
            playListener.onStop(null);
        }
    }

    /**
     * Does nothing at all, including the onStreamError callback, when no playListener is set.
     * Codes outside both lists are passed on unchanged.
     */
    private void resultError(int code, String message) {
        Log.d(TAG, "resultError:"+message);
        if (playListener != null) {
            HgAliPlayerError error = new HgAliPlayerError();

            // 0: source/network error, 1: stream/decode error
            if (code == AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode()
                    || code == AliyunErrorCode.ALIVC_ERROR_REQUEST_DATA_ERROR.getCode()
                    || code == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()
                    || code == AliyunErrorCode.ALIVC_ERR_LOADING_FAILED.getCode()
                    || code == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()
                    || code == AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE.getCode()
                    || code == AliyunErrorCode.ALIVC_ERR_READ_DATA_FAILED.getCode()
                    || code == AliyunErrorCode.ALIVC_ERR_UNKNOWN.getCode()
                    || code == AliyunErrorCode.ALIVC_ERR_INVALID_PARAM.getCode()) {
                // For example, a no-network code is reported as 0, and a decode failure is
                // reported as 1 in the next branch.
                code = 0;
            } else if (code == AliyunErrorCode.ALIVC_ERROR_DECODE_FAILED.getCode()
                    || code == AliyunErrorCode.ALIVC_ERR_MEDIA_UNSUPPORTED.getCode()
                    || code == AliyunErrorCode.ALIVC_ERR_NO_SUPPORT_CODEC.getCode()) {
                code = 1;
                if (playerCallback != null) {
                    playerCallback.onStreamError(error);
                }
            }

            error.setCode(code);
            error.setMessage(message);
            playListener.onError(error);
        }
    }


    /**
     * Holds the player only weakly, so queued ticks do not keep it alive. Once it has been
     * collected, ticks are silently dropped.
     */
    private static class ProgressUpdateTimer extends Handler {
        private WeakReference<HgAliVodPlayerImpl> viewWeakReference;

        ProgressUpdateTimer(HgAliVodPlayerImpl view) {
            viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            HgAliVodPlayerImpl controller = viewWeakReference.get();
            if (controller != null) {
                controller.handleProgressUpdateMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Reports position and duration once per tick, but stores currentPosition only while playing.
     * A paused or stopped player therefore keeps the last real position for reTry instead of the 0
     * that getCurrentPosition returns.
     */
    private void handleProgressUpdateMessage(Message msg) {
        if (null != mAliyunVodPlayer && !inSeek) {
            int position = getCurrentPosition();
            if (mAliyunVodPlayer.isPlaying()) {
                currentPosition = position;
            }
            int totalLength = (int) mAliyunVodPlayer.getDuration();
            resultUpdateProgress(position, totalLength);
        }
        // Rescheduled outside the if, so the loop survives seeks and a null player until
        // stopProgressUpdateTimer or releasePlay ends it.
        startProgressUpdateTimer();
    }

    private void startProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            // Removing pending ticks first keeps at most one queued, so repeated first-frame
            // events after retries do not stack loops.
            mProgressUpdateTimer.removeMessages(0);
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);
        }
    }

    @Override
    public void changeSurface(SurfaceView surfaceView) {
        mPlayerView = surfaceView;
        mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
                Log.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + width + " , height = " + height);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setSurface(mPlayerView.getHolder().getSurface());
        }
    }

}
