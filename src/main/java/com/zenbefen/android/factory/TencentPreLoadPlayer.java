/*
 * Plays video through a ring of three TXVodPlayer instances that all render into this view, and
 * currentPos picks the instance every IVideoPlayer call acts on. To switch, call setIsPlayNext
 * first: it stops the current instance and moves the index around the ring. setUrl then starts the
 * URL on the newly selected instance. Progress events supply the time values: they fill
 * curDuration and duration, report a percentage to an optional progress listener, and the first
 * one after each setUrl fires prepared. Seeks are debounced through a Handler.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.impl.VideoPlayerProgressListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TencentPreLoadPlayer extends TXCloudVideoView implements IVideoPlayer,
ITXVodPlayListener {
	private IVideoPlayer player;
	private String url;
	private VideoPlayerListener listener;
	private TXVodPlayer[] mVodPlayers;
	private int width;
	private int height;
	/**
	 * Index into mVodPlayers, kept in 0 to 2 by getNextPos and getLastPos, and also the key read
	 * from mVodMaps.
	 */
	private int currentPos=0;
	private long seekTo;
	private Handler handler=new Handler();
	/**
	 * Seeks the instance that is current when it fires, not the one current when seek was called.
	 */
	private Runnable seekRunnable=new Runnable() {
		@Override
		public void run() {
			mVodPlayers[currentPos].seek((int)seekTo/1000);
		}
	};
	private SparseArray<Boolean> mVodMaps;
	/**
	 * Cleared by setUrl and set by the first progress event after it, so prepared fires once per
	 * URL.
	 */
	private boolean isPrepared;
	/**
	 * Values from progress events, already multiplied by 1000; getTime and getCurrentPos return
	 * these instead of asking a player.
	 */
	private long duration;
	private long curDuration;
	private VideoPlayerProgressListener mVideoPlayerProgressListener;

	public TencentPreLoadPlayer(Context context) {
		super(context);
		init(context);
	}
 
	public TencentPreLoadPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * All three players are built up front with this view, this listener and autoplay. Because
	 * they share one listener, onPlayEvent cannot tell which instance sent an event.
	 */
	private void init(Context context) {
		player = this;
		mVodMaps = new SparseArray<Boolean>();
		mVodPlayers = new TXVodPlayer[3];
		for(int i = 0, size = mVodPlayers.length; i < size; i++){
			TXVodPlayer mVodPlayer=new TXVodPlayer(context);
			mVodPlayer.setRenderMode(1);
			mVodPlayer.setRenderRotation(0);
	    	mVodPlayer.setVodListener(this);
			mVodPlayers[i]=mVodPlayer;
			mVodPlayers[i].setPlayerView(this);
			mVodPlayers[i].setAutoPlay(true);
		}
	}

	/**
	 * Wraps forward: 0 to 1, 1 to 2, 2 to 0.
	 */
	private int getNextPos() {
		int position = currentPos + 1;
		if (position > mVodPlayers.length - 1) {
			position = 0;
		}

		return position;
	}

	/**
	 * Wraps backward: 0 to 2, 2 to 1, 1 to 0.
	 */
	private int getLastPos() {
		int position = currentPos - 1;
		if (position < 0) {
			position = mVodPlayers.length - 1;
		}
		return position;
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

	public void setPrepared(String fName, String nName) {

	}

	@Override
	public void play() {
		mVodPlayers[currentPos].resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mVodPlayers[currentPos].stopPlay(true);
	}

	@Override
	public void onpause() {
		onPause();
		mVodPlayers[currentPos].pause();
	}

	@Override
	public void onstop() {
		mVodPlayers[currentPos].stopPlay(false);
	}

	/**
	 * Stays 0 until the first progress event after construction.
	 */
	@Override
	public long getTime() {
		return duration;
	}
 
	@Override
	public long getCurrentPos() {
		return curDuration;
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
		this.url = path;
		isPrepared = false ;
		// SparseArray.get returns null for a missing index, so the null check comes before
		// unboxing. A true entry reapplies autoplay and the view before starting.
		if(mVodMaps.get(currentPos) != null && mVodMaps.get(currentPos)){
			mVodPlayers[currentPos].setAutoPlay(true);
			mVodPlayers[currentPos].setPlayerView(this);
			mVodPlayers[currentPos].startPlay(url);
		}else{
			mVodPlayers[currentPos].startPlay(url);
		}
	}

    @Override
    public void setVolumeMuteMode(boolean mute) {
    }

	/**
	 * A negative direction selects the next index and a positive one the previous, after stopping
	 * the current player; zero changes nothing. For example, currentPos 2 with -1 stops player 2
	 * and selects 0.
	 */
	public void setIsPlayNext(int direction) {
		if (direction < 0) {
			mVodPlayers[currentPos].stopPlay(true);
			currentPos = getNextPos();
		} else if (direction > 0) {
			mVodPlayers[currentPos].stopPlay(true);
			currentPos = getLastPos();
		}
	}

	@Override
	public boolean seek(long time) {
		seekTo=time;
		handler.removeCallbacks(seekRunnable);
		handler.postDelayed(seekRunnable,100l);
		return true;
	}

	@Override
	public boolean isplay() {
		return mVodPlayers[currentPos].isPlaying();
	}

	@Override
	public void onresume() {
		mVodPlayers[currentPos].resume();
	}

	@Override
	public void captureScreen(final VideoPlayerUtil.ICaptureCallBack callBack) {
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

	@Override
	public int getVideoWidth() {
		return width;
	}

	@Override
	public int getVideoHeight() {
		return height;
	}

	@Override
	public int getVideoRealityHeight() {
		return 0;
	}

	@Override
	public int getVideoRealityWidth() {
		return 0;
	}

	/**
	 * 通知接口
	 */
	@Override
	public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
		// Only four codes are handled, from any of the three instances alike: 2004 measures, 2007
		// reaches an empty handler, 2005 carries progress and 2006 completion.
		if (event == 2004) {
			resultStart();
		} else if (event == 2007) {
			resultBuffer();
		} else if (event == 2005) {
			resultUpdateProgress(param);
		} else if (event == 2006) {
			resultCompletion();
		} 
	}

	@Override
	public void onNetStatus(TXVodPlayer player, Bundle status) {
	}

	private void resultBuffer() {
	}
	
	/**
	 * Adjusts layout only; prepared is sent from resultUpdateProgress. For example, measured
	 * 540x960 at layout height 1280 gives width 720.
	 */
	private void resultStart() {
		try {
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
	}

	private void resultUpdateProgress(Bundle param) {

		if (null != param) {
			// Bundle.getInt returns 0 for a missing key, so an event without progress values
			// resets both times to 0.
			curDuration = param.getInt("EVT_PLAY_PROGRESS") * 1000 ;
			duration = param.getInt("EVT_PLAY_DURATION") * 1000 ;
		}
		// The zero check guards the division; 30000 of 120000 reports 25.
		if(duration != 0){
			if(null != mVideoPlayerProgressListener){
				mVideoPlayerProgressListener.onProgress((int)(curDuration/(float)duration*100));
			}
		}
		if(null != listener && !isPrepared){
			listener.prepared();
			isPrepared = true ;
		}

	}

	private void resultCompletion() {
		if (null != listener) {
			listener.completed();
		}
	}

	@Override
	public void saveToBackVideoDuration(int time){
		
	}

	/**
	 * Without this listener, no percentage is reported.
	 */
	public void setVideoProgressListener(
			VideoPlayerProgressListener mVideoPlayerProgressListener) {
		this.mVideoPlayerProgressListener = mVideoPlayerProgressListener;
	}

}
