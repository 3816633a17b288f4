/*
 * Wraps an AliVcMediaPlayer behind the HgAliPlayer interface, binds it to a SurfaceView, and turns
 * the player's callbacks into calls on a HgAliPlayListener and a HgAliPlayerCallback. A start goes
 * through onStartPlay, which stores the url and calls prepareToPlay. Then onPrepared calls play,
 * and the frame-info callback resets the retry counters, starts the progress timer and reports
 * start and playing. Errors reset the player and schedule reTry on the main Handler until a retry
 * budget runs out, and only then are they reported. Progress comes from a static Handler that
 * re-posts itself once per second and samples position and duration into shared fields.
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

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.AliyunErrorCode;
import com.alivc.player.MediaPlayer;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayerConstant;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;

import java.lang.ref.WeakReference;

/**
 * The class is itself the completed, error, prepared and info listener; initPlayConfig registers
 * it, so those player callbacks arrive on this instance.
 */
public class HgAliVcMediaPlayerImpl implements HgAliPlayer, MediaPlayer.MediaPlayerCompletedListener,
		MediaPlayer.MediaPlayerErrorListener, MediaPlayer.MediaPlayerPreparedListener,
		MediaPlayer.MediaPlayerInfoListener {
	private static final String TAG = "HgAliVcMediaPlayerImpl";
	private Context mContext;
	private AliVcMediaPlayer mAliVcPlayer;
	private SurfaceView mPlayerView;
	/**
	 * Also picks the Live or Vod media type, skips the seek in reTry and seekTo, and sets the
	 * retry delay in onError (1000 for live, 500 otherwise).
	 */
	private boolean isLivePlay; //是否是直播，直播不支持seek

	private Handler mHandler; //主线程定时器

	private HgAliPlayListener playListener;
	private HgAliPlayerCallback playerCallback;

	/**
	 * Last position sampled by the progress timer while playing; onStartPlay resets it to 0 and
	 * reTry seeks back to it for non-live sources.
	 */
	private int currentPosition;
	private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this); //播放进度定时器

	/**
	 * While true, progress ticks skip sampling. It is set by seekTo and cleared by seek
	 * completion, completion, reTry and rePlay.
	 */
	private boolean inSeek = false; // 标记seek状态
	private String playUrl;
	/**
	 * Reaching 3 makes the next error be reported instead of retried; the first-frame callback
	 * resets it to 0.
	 */
	private int retryCount = 0;//播放失败后的重试次数
	/**
	 * Counts invalid-input-file errors; every third one adds a single step to retryCount.
	 */
	private int inputFileTry = 0;//inputfile错误时重试次数

	public HgAliVcMediaPlayerImpl(Context activity, SurfaceView surfaceView, boolean isLivePlay) {
		this.mContext = activity;
		this.isLivePlay = isLivePlay;
		this.mPlayerView = surfaceView;
		mHandler = new Handler();

		// Runs before initView, which constructs the AliVcMediaPlayer instance.
		AliVcMediaPlayer.init(mContext);
		initView();
	}

	@Override
	public void initView() {
		mAliVcPlayer = new AliVcMediaPlayer(mContext, mPlayerView);
		//设置surface的生命周期回调
		mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				Log.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
				// The holder's surface is only usable once created, so it is handed to the player
				// here rather than at construction.
				mAliVcPlayer.setVideoSurface(mPlayerView.getHolder().getSurface());

			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
				Log.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + i1 + " , height = " + i2);
				mAliVcPlayer.setSurfaceChanged();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				Log.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
			}
		});

		// Listener registration and defaults target mAliVcPlayer, so they must follow its creation
		// above.
		initPlayConfig();
	}

	/**
	 * 播放器相关配置项
	 */
	private void initPlayConfig() {
		//设置播放监听
		mAliVcPlayer.setCompletedListener(this);
		mAliVcPlayer.setErrorListener(this);
		mAliVcPlayer.setPreparedListener(this);
		mAliVcPlayer.setInfoListener(this);
		mAliVcPlayer.setFrameInfoListener(new MediaPlayer.MediaPlayerFrameInfoListener() {
			@Override
			public void onFrameInfoListener() {
				// Playback has recovered, so a later error gets its retries again.
				retryCount = 0;
				inputFileTry = 0;
				// Restarting the timer here clears any tick still pending, so repeated frame
				// callbacks keep exactly one scheduled.
				startProgressUpdateTimer();
				resultStart();//开始播放，这里确定真正开始播放
				resultPlaying();
			}
		});
		mAliVcPlayer.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
			@Override
			public void onSeekCompleted() {
				// Lets the progress timer resume sampling positions.
				inSeek = false;
			}
		});
		mAliVcPlayer.setMediaType(isLivePlay ? MediaPlayer.MediaType.Live : MediaPlayer.MediaType.Vod);  //指定类型
		mAliVcPlayer.setCirclePlay(false);// 是否循环播放
		mAliVcPlayer.setDefaultDecoder(1);
		mAliVcPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
		mAliVcPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_0);
		mAliVcPlayer.setRenderMirrorMode(MediaPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_NONE);
	}

	@Override
	public void onStartPlay(String playUrl, HgAliPlayerCallback playerCallback) {
		Log.d(TAG, "onStartPlay:" + playUrl);
		System.out.println(TAG + "--onStartPlay:" + playUrl);
		// The callback and url are stored before the null check, so reTry, rePlay and
		// rePrepareToPlay reuse this url later.
		this.playerCallback = playerCallback;
		this.playUrl = playUrl;
		// Reset so that a retry of the new url does not seek to the previous url's position.
		currentPosition = 0;
		if (mAliVcPlayer == null) {
			return;
		}
		mAliVcPlayer.prepareToPlay(playUrl); //准备完成后回调到onPrepared
	}

	@Override
	public void onResumePlay() {
		Log.d(TAG, "onResumePlay");
		resumePlayerState();
		// Playing is reported even when resumePlayerState returned early or the player has not
		// actually started.
		resultPlaying();

	}

	@Override
	public void onPausePlay() {
		Log.d(TAG, "onPausePlay");
		pause();
		resultPause();
	}

	@Override
	public void onStopPlay() {
		Log.d(TAG, "onStopPlay");
		if (mAliVcPlayer != null) {
			mAliVcPlayer.stop();
		}
		resultStop();

	}

	@Override
	public void releasePlay() {
		Log.d(TAG, "releasePlay");
		// The timer and handler are dropped after the player is destroyed; the timer helpers
		// tolerate a null timer.
		if (mAliVcPlayer != null) {
			mAliVcPlayer.destroy();
		}
		stopProgressUpdateTimer();
		mProgressUpdateTimer = null;
		mHandler = null;
	}

	@Override
	public void tryPlay() {
		Log.d(TAG, "tryPlay");
		reTry();//重试
	}

	private void start() {
		if (mAliVcPlayer == null) {
			return;
		}
		// Calls play only when the player is not already playing, so a repeated resume does
		// nothing.
		if (!mAliVcPlayer.isPlaying()) {
			mAliVcPlayer.play();
		}
	}

	private void pause() {
		if (mAliVcPlayer == null) {
			return;
		}
		if (mAliVcPlayer.isPlaying()) {
			mAliVcPlayer.pause();
		}
	}

	private void resumePlayerState() {
		if (mAliVcPlayer == null) {
			return;
		}
		// A player that is already playing is left playing.
		if (mAliVcPlayer.isPlaying()) {
			return;
		} else {
			// Sources classed as local are prepared again from the saved position; others just
			// continue with play.
			if (isLocalSource()) {
				reTry();
			} else {
				start();
			}
		}
	}

	private void reTry() {
		inSeek = false;
		if (mAliVcPlayer != null) {
			// Prepares and plays the stored url again, then for VOD seeks back. For example, if
			// the timer last recorded 42000, playback resumes there; live streams restart without
			// a seek.
			mAliVcPlayer.prepareAndPlay(playUrl);//重新准备播放
			if (!isLivePlay) {
				mAliVcPlayer.seekTo(currentPosition);
			}
		}
	}

	public void rePlay() {
		inSeek = false;
		if (mAliVcPlayer != null) {
			// Unlike reTry, this resets first and issues no seek to currentPosition.
			mAliVcPlayer.reset();
			// Prepares the url again after reset and plays it.
			mAliVcPlayer.prepareAndPlay(playUrl);
		}
	}

	private boolean isLocalSource() {
		// Trace: type "vidsts" gives false. Type "localSource" with a url that has a scheme such
		// as "http" gives false, and one with a bare path gives true. Any other type leaves uri
		// null and gives true.
		if ("vidsts".equals(HgAliPlayerConstant.PLAY_PARAM_TYPE)) {
			return false;
		}

		Uri uri = null;
		if ("localSource".equals(HgAliPlayerConstant.PLAY_PARAM_TYPE)) {
			uri = Uri.parse(playUrl);
		}
		if (uri != null && uri.getScheme() != null) {
			return false;
		}
		return true;
	}

	/**
	 * 获取当前播放位置，未播放时为上次记录的位置
	 */
	private int getCurrentPosition() {
		// Asks the player only while it is playing; when paused or stopped it returns the last
		// sampled value.
		if (mAliVcPlayer != null && mAliVcPlayer.isPlaying()) {
			return mAliVcPlayer.getCurrentPosition();
		}
		return currentPosition;
	}

	/**
	 * 获取当前是否播放
	 */
	@Override
	public boolean isPlaying() {
		return mAliVcPlayer != null && mAliVcPlayer.isPlaying();
	}

	@Override
	public void setScaleMode(int scaleMode) {
		Log.d(TAG, "setScaleMode:" + scaleMode);
		if (mAliVcPlayer != null) {
			// 0 scales to fit and 1 fits with cropping. Any other value scales to fit and also
			// resets rotation to 0.
			switch (scaleMode) {
				case 0://MODE_FIT
					mAliVcPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
					break;
				case 1://MODE_CROP
					mAliVcPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
					break;
				default:
					mAliVcPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
					mAliVcPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_0);
					break;
			}
		}
	}

	@Override
	public void setRotateMode(int rotateMode) {
		Log.d(TAG, "setRotateMode:" + rotateMode);
		if (mAliVcPlayer != null) {
			// 0 to 3 map to 0, 90, 180 and 270 degrees; any other value is ignored and the current
			// rotation kept.
			switch (rotateMode) {
				case 0:
					mAliVcPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_0);
					break;
				case 3:
					mAliVcPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_270);
					break;
				case 2:
					mAliVcPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_180);
					break;
				case 1:
					mAliVcPlayer.setRenderRotate(MediaPlayer.VideoRotate.ROTATE_90);
					break;
			}
		}
	}

	@Override
	public void seekTo(int time) {
		Log.d(TAG, "seekTo:" + time);
		if (mAliVcPlayer != null && !isLivePlay) {
			inSeek = true;
			// The argument is multiplied by 1000 before reaching the player, so seekTo(30) passes
			// 30000.
			mAliVcPlayer.seekTo(time * 1000);
			// Play follows the seek, so seeking a paused player also resumes it.
			mAliVcPlayer.play();
		}
	}

	@Override
	public void setMute(boolean isMute) {
		Log.d(TAG, "setMute:" + isMute);
		if (mAliVcPlayer != null) {
			mAliVcPlayer.setMuteMode(isMute);
		}
	}

	@Override
	public void setVolume(int value) {
		Log.d(TAG, "setVolume:" + value);
		if (mAliVcPlayer != null) {
			// Since value is an int, only 0 and 1 reach the player; for example 5 or -1 is
			// ignored.
			if (value >= 0 && value <= 1) {
				mAliVcPlayer.setVolume(value);
			}
		}
	}

	@Override
	public View getPlayerView() {
		if (mPlayerView == null) {
			initView();
		}
		return mPlayerView;
	}

	@Override
	public void setPlayListener(HgAliPlayListener playListener) {
		this.playListener = playListener;
	}

	@Override
	public void changeSurface(SurfaceView surfaceView) {
		this.mPlayerView = surfaceView;
		//设置surface的生命周期回调
		mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				Log.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
				mAliVcPlayer.setVideoSurface(mPlayerView.getHolder().getSurface());
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
				Log.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + i1 + " , height = " + i2);
				mAliVcPlayer.setSurfaceChanged();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				Log.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
			}
		});
		// The surface is set directly as well, in case the new view's surface already exists and
		// surfaceCreated will not fire for this callback.
		mAliVcPlayer.setVideoSurface(mPlayerView.getHolder().getSurface());
	}

	@Override
	public void rePrepareToPlay() {
		if (mAliVcPlayer != null) {
			// Only prepares; onPrepared then starts playback.
			mAliVcPlayer.prepareToPlay(playUrl);
		}
	}

	@Override
	public void onCompleted() {
		Log.d(TAG, "onCompletion");
		inSeek = false;
		// Stops ticks so no progress is reported after the end.
		stopProgressUpdateTimer();
		if (playListener != null) {
			playListener.onCompletion(null);
		}
	}

	@Override
	public void onError(int code, String msg) {
		Log.d(TAG, "onError:" + msg);
		System.out.println(TAG + "--onError:" + msg);
		// Trace for ordinary errors: the first three each add one to retryCount and retry, and the
		// fourth is reported. Invalid-input errors add one only every third time, so nine are
		// retried and the tenth is reported.
		if (retryCount < 3) {
			if (mAliVcPlayer != null) {
				// Resets the player before the delayed reTry prepares the url again.
				mAliVcPlayer.reset();
			}
			if (code == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
				inputFileTry++;
				if (inputFileTry > 2) {
					retryCount++;
					inputFileTry = 0;
				}
			} else {
				retryCount++;
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					reTry();
				}
			}, isLivePlay ? 1000 : 500);
		} else {
			// With the retry budget spent, progress stops and the error goes to both the listener
			// and the callback.
			stopProgressUpdateTimer();//出错情况下，更新播放时间停止
			resultError(code, msg);
			if (playerCallback != null) {
				HgAliPlayerError error = new HgAliPlayerError(code, msg);
				playerCallback.onError(error);
			}
		}

	}

	@Override
	public void onInfo(int type, int extra) {

	}

	@Override
	public void onPrepared() {
		Log.d(TAG, "onPrepared");
		if (mAliVcPlayer != null) {
			// Start and playing are not reported here; the first-frame callback reports them.
			mAliVcPlayer.play();
		}
	}

	//=================结果分发======================

	/**
	 * 更新当前播放进度及最大播放进度
	 */
	private void resultUpdateProgress(int currentPosition, int duration) {
		if (playListener != null) {
			HgAliPlayerInfo playerInfo = new HgAliPlayerInfo();
			playerInfo.setDuration(duration);
			playerInfo.setCurrentPosition(currentPosition);
			playListener.onUpdateProgress(playerInfo);
		}

	}

	/**
	 * 播放开始
	 */
	private void resultStart() {
		if (playerCallback != null) {
			playerCallback.onPlayStart();
		}
	}

	/**
	 * 播放中
	 */
	private void resultPlaying() {
		if (playListener != null) {
			playListener.onPlay(null);
		}
	}

	/**
	 * 播放暂停
	 */
	private void resultPause() {
		if (playListener != null) {
			playListener.onPause(null);
		}
	}

	/**
	 * 播放停止
	 */
	private void resultStop() {
		if (playListener != null) {
			playListener.onStop(null);
		}
	}

	/**
	 * 播放失败
	 */
	private void resultError(int code, String msg) {
		Log.d(TAG, "resultError:" + msg);
		// Groups codes: loading, network, input and parameter errors become 0. Decode and
		// unsupported-media errors become 1 and also notify onStreamError. Any other code passes
		// through unchanged.
		if (playListener != null) {
			HgAliPlayerError playError = new HgAliPlayerError();
			if (code == AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode()
					|| code == AliyunErrorCode.ALIVC_ERROR_REQUEST_DATA_ERROR.getCode()
					|| code == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()
					|| code == AliyunErrorCode.ALIVC_ERR_LOADING_FAILED.getCode()
					|| code == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()
					|| code == AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE.getCode()
					|| code == AliyunErrorCode.ALIVC_ERR_READ_DATA_FAILED.getCode()
					|| code == AliyunErrorCode.ALIVC_ERR_UNKNOWN.getCode()
					|| code == AliyunErrorCode.ALIVC_ERR_INVALID_PARAM.getCode()) {
				code = 0;
			} else if (code == AliyunErrorCode.ALIVC_ERROR_DECODE_FAILED.getCode()
					|| code == AliyunErrorCode.ALIVC_ERR_MEDIA_UNSUPPORTED.getCode()
					|| code == AliyunErrorCode.ALIVC_ERR_NO_SUPPORT_CODEC.getCode()) {
				code = 1;
				if (playerCallback != null) {
					playerCallback.onStreamError(playError);
				}
			}
			playError.setCode(code);
			playError.setMessage(msg);
			playListener.onError(playError);
		}
	}
	//=================播放进度处理======================


	private void handleProgressUpdateMessage(Message msg) {
		// Positions are not sampled during a seek. The value named bufferPosition is the player's
		// total duration.
		if (mAliVcPlayer != null && !inSeek) {
			currentPosition = getCurrentPosition();
			int bufferPosition = mAliVcPlayer.getDuration();
			resultUpdateProgress(currentPosition, bufferPosition);
		}
		// Reschedules itself, so ticks continue every second until stopProgressUpdateTimer removes
		// the pending message.
		startProgressUpdateTimer();
	}

	//播放进度更新定时器
	private static class ProgressUpdateTimer extends Handler {
		private WeakReference<HgAliVcMediaPlayerImpl> viewWeakReference;

		ProgressUpdateTimer(HgAliVcMediaPlayerImpl impl) {
			viewWeakReference = new WeakReference<HgAliVcMediaPlayerImpl>(impl);
		}

		@Override
		public void handleMessage(Message msg) {
			HgAliVcMediaPlayerImpl impl = viewWeakReference.get();
			if (impl != null) {
				impl.handleProgressUpdateMessage(msg);
			}
			super.handleMessage(msg);
		}
	}

	private void startProgressUpdateTimer() {
		if (mProgressUpdateTimer != null) {
			// Removing first keeps at most one pending tick, whatever the number of calls.
			mProgressUpdateTimer.removeMessages(0);
			mProgressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
		}
	}

	private void stopProgressUpdateTimer() {
		if (mProgressUpdateTimer != null) {
			mProgressUpdateTimer.removeMessages(0);
		}
	}

}
