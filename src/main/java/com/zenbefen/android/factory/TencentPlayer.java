/*
 * Wraps one TXVodPlayer inside the video view it draws into and exposes it as an IVideoPlayer.
 * setUrl stops the old source, builds a cache config that can carry request headers read from
 * configuration, and starts autoplay. The player then reports back through onPlayEvent, which
 * turns its event codes into VideoPlayerListener calls and, for sources flagged live, restarts
 * playback up to three times. Seeks are debounced through a Handler. Caller times are scaled by
 * 1000 against the values the player reports or accepts.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FilePathUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TencentPlayer extends TXCloudVideoView implements IVideoPlayer,
		ITXVodPlayListener {
	private IVideoPlayer player;
	private String url;
	private VideoPlayerListener listener;
	private TXVodPlayer mLivePlayer;
	private int width;
	private int height;
	/**
	 * Latest requested seek target in caller units; seekRunnable divides it by 1000 when it fires.
	 */
	private long seekTo;
	/**
	 * Set only in resultStart and cleared by setUrl; while true, getTime and getCurrentPos report
	 * 0 and the retry events in onPlayEvent take effect.
	 */
	private boolean isLive;
	private int mUrlPlayType = 3;
	/**
	 * Restart attempts made by tryPaly; resultStart only notifies prepared while this is 0.
	 */
	private int try_play_time = 0 ;
	/**
	 * Bound to the Looper of the thread that constructs the view, so seekRunnable runs on that
	 * thread.
	 */
	private Handler handler=new Handler();
	private Runnable seekRunnable=new Runnable() {
		@Override
		public void run() {
			mLivePlayer.seek((int)seekTo/1000);
		}
	};

	public TencentPlayer(Context context) {
		super(context);
		init(context);
	}

	public TencentPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The single player created here serves the whole life of the view, renders into this view and
	 * sends every event to onPlayEvent.
	 */
	private void init(Context context) {
		player = this;
		mLivePlayer = new TXVodPlayer(context);
		mLivePlayer.setRenderMode(1);
		mLivePlayer.setPlayerView(this);
		mLivePlayer.setVodListener(this);
		mLivePlayer.enableHardwareDecode(true);


	}

	@Override
	public int getPlayerType() {
		return 2;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setLive(boolean isLive) {

	}

	@Override
	public void setLooping(boolean isLooping) {

	}

	@Override
	public void setShowCenterCrop(boolean isCenterCrop) {
	}

	/**
	 * Only resumes; a source is started by setUrl.
	 */
	@Override
	public void play() {
		mLivePlayer.resume();
	}

	private boolean checkPlayUrl() {
		if (Util.isEmpty(url)) {
			return false;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return false;
		}
		if (url.contains(".flv")) {
			mUrlPlayType = 2;
		} else if (url.contains(".m3u8")) {
			mUrlPlayType = 3;
		} else if (url.toLowerCase().contains(".mp4")) {
			mUrlPlayType = 4;
		} else if (url.toLowerCase().contains(".acc")) {
			mUrlPlayType = 5;
		} else if (url.toLowerCase().contains(".rtmp")) {
			mUrlPlayType = 0;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLivePlayer.stopPlay(false);
	}

	@Override
	public void onpause() {
		onPause();
		mLivePlayer.pause();
	}

	@Override
	public void onstop() {
		mLivePlayer.stopPlay(false);
	}

	@Override
	public long getTime() {
		// The cast applies before scaling, so a duration of 12.5 becomes 12000.
		return isLive ? 0 : (long) mLivePlayer.getDuration() * 1000;
	}
 
	@Override
	public long getCurrentPos() {
		return isLive ? 0 : (long) mLivePlayer.getCurrentPlaybackTime() * 1000;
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
	public void setUrl(String path) {
		// Each new source counts as not live until resultStart checks the position again.
		isLive=false;
		this.url = path;
		// Stops the previous source before the new config is applied, because setConfig has to
		// come before startPlay.
		mLivePlayer.stopPlay(true);
		TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
		mPlayConfig.setCacheFolderPath(FilePathUtil.getBaseSDPath()
				+ "/txcache");
		mPlayConfig.setMaxCacheItems(5);
		// Headers come from the JSON string at attrs/playerViewHeaders; an empty string or a null
		// map leaves the config without headers.
		String playerViewHeaders= ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerViewHeaders","");
		if(!TextUtils.isEmpty(playerViewHeaders)){
			Map<String, String> headersMap=JsonUtil.jsonToMap(playerViewHeaders);
			if (headersMap != null) {
				mPlayConfig.setHeaders(headersMap);
			}
		}
		mLivePlayer.setConfig(mPlayConfig);
		// With autoplay on, startPlay starts playback without a call to play().
		mLivePlayer.setAutoPlay(true);
		mLivePlayer.startPlay(this.url);
	}

    @Override
    public void setVolumeMuteMode(boolean mute) {
        mLivePlayer.setMute(mute);
    }

	@Override
	public boolean seek(long time) {
		// Each call cancels the pending seek, so in a burst of calls less than 100 ms apart only
		// the last target is applied.
		seekTo=time;
		handler.removeCallbacks(seekRunnable);
		handler.postDelayed(seekRunnable,100l);
		return true;
	}

	@Override
	public boolean isplay() {
		return mLivePlayer.isPlaying();
	}

	@Override
	public void onresume() {
		mLivePlayer.resume();
	}

	@Override
	public void captureScreen(final VideoPlayerUtil.ICaptureCallBack callBack) {
		// The name has one-second precision, so two captures in the same second write to the same
		// path.
		String DATE_FORMAT="yyyyMMddhhmmss";
		SimpleDateFormat format=new SimpleDateFormat(DATE_FORMAT);
		String filename=format.format(new Date());
		String filepath=Util.getScreenShotPath()+filename+".png";
		Bitmap bitmap = getVideoView().getBitmap();
		OutputStream output = null;
		File file = new File(filepath);
		try {
			output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.flush();
			output.close();
			// Success is reported only after the PNG has been flushed and closed; either exception
			// reports onFaild instead.
			callBack.onSuccess(filepath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callBack.onFaild();
		} catch (IOException e) {
			e.printStackTrace();
			callBack.onFaild();
		}
	}

	@Override
	public void setParams(ViewGroup.LayoutParams params) {
		this.getView().setLayoutParams(params);
	}

	/**
	 * Measured size of the view, recorded in resultStart, not the stream size; 0 before the first
	 * start event.
	 */
	@Override
	public int getVideoWidth() {
		return width;
	}

	@Override
	public int getVideoHeight() {
		return height;
	}

	@Override
	public int getVideoRealityWidth() {
		return null != mLivePlayer ? mLivePlayer.getWidth() : 0;
	}

	@Override
	public int getVideoRealityHeight() {
		return null != mLivePlayer ? mLivePlayer.getHeight() : 0;
	}

	/**
	 * 通知接口
	 */
	@Override
	public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
		// Event 2013 starts, 2006 completes, and 2007, 2003 and 2005 forward codes 701, 3 and 802.
		// For live sources only, -2301 and 2103 retry and 2004 clears the retry count. Other codes
		// are ignored.
		if (event == 2013) {
			resultStart();
		} else if (event == 2006) {
			resultCompletion();
		} else if (event == 2007) {
			resultBuffer(701);
		} else if (event == 2003) {
			resultBuffer(3);
		} else if (event == -2301 && isLive) {
			tryPaly();
		} else if (event == 2005) {
			resultBuffer(802);
		} else if (event == 2103 && isLive) {
			tryPaly();
		} else if (event == 2004 && isLive) {
			try_play_time=0;
		}
	}

	@Override
	public void onNetStatus(TXVodPlayer player, Bundle status) {
	}

	/**
	 * Sends the code to the listener with the tag TENCENT and 0 as the last argument.
	 */
	private void resultBuffer(int what) {
		if (listener != null) {
			listener.info("TENCENT", what, 0);
		}
	}
	
	private void resultStart() {
		try {
			// A portrait view gets its layout width scaled to the measured ratio at the current
			// layout height. For example, measured 540x960 with layout height 1280 gives width
			// 720. Exceptions are swallowed.
			width = this.getMeasuredWidth();
			height = this.getMeasuredHeight();
			if (width < height) {
				ViewGroup.LayoutParams params = this.getView().getLayoutParams();
				if (params != null) {
					params.width = params.height * width / height;
					this.getView().setLayoutParams(params);
				}
			}
		} catch (Exception e) {
		}
		// getCurrentPos is read with the old isLive value. A position over 1000 at start marks the
		// source live, and one already marked live reads 0 and is unmarked.
		if (listener != null&&try_play_time==0) {
			isLive=getCurrentPos()>1000;
			listener.prepared();
		}
	}
	
	private void resultCompletion() {
		if (null != listener) {
			listener.completed();
		}
	}

	/**
	 * Attempts 1 to 3 restart the same URL; the fourth call only resets the counter, so the next
	 * failure starts a new cycle of three.
	 */
	private void tryPaly(){
		try_play_time+=1;
		if(try_play_time<=3){
			mLivePlayer.startPlay(url);
		}else{
			try_play_time=0;
		}
	}

	@Override
	public void saveToBackVideoDuration(int time){
		
	}
}
