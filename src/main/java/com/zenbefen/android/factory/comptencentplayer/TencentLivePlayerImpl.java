/*
 * Wraps one Tencent player, either live or on-demand, behind the TencentLivePlayer interface. The
 * isLivePlay flag chosen at construction decides which player initPlayConfig creates, and every
 * control method branches on it. The player renders into a TXCloudVideoView built in initView.
 * Player events come back through the two onPlayEvent overloads and are forwarded to the
 * registered TencentLivePlayListener. A timeout makes the class rebuild the player and replay the
 * stored path up to three times, then report an error. try_play_time is shared between the timeout
 * handler and the start handler, which resets it.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TencentLivePlayerImpl implements TencentLivePlayer, ITXLivePlayListener, ITXVodPlayListener{
	private final static String TAG = "TencentLivePlayerImpl";
	private TXCloudVideoView mPlayerView;
	private Handler mHandler;

	private TXLivePlayer mLivePlayer = null;
	private TXLivePlayConfig mTXLivePlayConfig;
	private TXVodPlayer mVodPlayer = null;
	
	protected boolean isLivePlay;
	protected TencentLivePlayListener mTencentLivePlayListener;
	protected TencentLiveCallback mTencentLiveCallback;
	protected Context mContext;
	/**
	 * Passed as the second argument of the live player's startPlay; the on-demand player ignores
	 * it.
	 */
	private int playType = 0;
	protected String path;
	/**
	 * Counts consecutive timeouts since the last start event.
	 */
	private int try_play_time = 0;

	public TencentLivePlayerImpl (Context ctx, boolean isLIvePlay){
		this.mContext = ctx;
		this.isLivePlay = isLIvePlay;
		initView();
	}

	/**
	 * Builds a new view and also a new player, so calling it again replaces both.
	 */
	public void initView() {
		mPlayerView =  new TXCloudVideoView(mContext);
		mPlayerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mPlayerView.disableLog(false);
		initPlayConfig();
	}

	private void initPlayConfig() {
		if(isLivePlay){
			// Only the player for the chosen mode is created; the other field stays null.
			mLivePlayer = new TXLivePlayer(mContext);       // 创建直播播放实例
			mLivePlayer.setRenderMode(1);
			mLivePlayer.setRenderRotation(0);

			mTXLivePlayConfig = new TXLivePlayConfig();
			mTXLivePlayConfig.setAutoAdjustCacheTime(true);  //自动调整网络缓存时长
			mTXLivePlayConfig.setMinAutoAdjustCacheTime(1);  //自动调整最小缓存时间
			mTXLivePlayConfig.setMaxAutoAdjustCacheTime(5);
			mLivePlayer.setConfig(mTXLivePlayConfig);

			mLivePlayer.setPlayerView(mPlayerView);
			mLivePlayer.setPlayListener(this);
		}else{
			mVodPlayer = new TXVodPlayer(mContext);    // 创建直点播放播放实例
			mVodPlayer.setRenderMode(1);
			mVodPlayer.setRenderRotation(0);
			mVodPlayer.setPlayerView(mPlayerView);
			mVodPlayer.setVodListener(this);
		}
	}

	/**
	 * A null or empty path returns without touching the callback. onSuccess means only that
	 * startPlay was issued; actual playback start arrives later through the listener's onPlay.
	 */
	public void onStartPlay(String path, TencentLiveCallback callback) {
		if(TextUtils.isEmpty(path)) {
			return;
		}
		// Stored so that tryPaly can replay the same source after a timeout.
		this.path = path;
		this.mTencentLiveCallback = callback;

		if(isLivePlay){
			if(mLivePlayer != null){
				mLivePlayer.startPlay( path, playType);
				if(callback != null){
					callback.onSuccess();
				}
			}else {
				if(callback != null){
					callback.onError(new Exception("TXLivePlayer is null"));
				}
			}
		}else{
			if(mVodPlayer != null){
				mVodPlayer.startPlay(path);
				if(callback != null){
					callback.onSuccess();
				}
			}else {
				if(callback != null){
					callback.onError(new Exception("TXVodPlayer is null"));
				}
			}
		}
	}

	public void onResumePlay() {
		if(mPlayerView != null){
			mPlayerView.onResume();
		}

		if(isLivePlay){
			if(mLivePlayer != null){
				mLivePlayer.resume();
			}
		}else{
			if(mVodPlayer != null){
				mVodPlayer.resume();
			}
		}
	}

	public void onPausePlay() {
		if(mPlayerView != null){
			mPlayerView.onPause();
		}

		if(isLivePlay){
			if(mLivePlayer != null){
				mLivePlayer.pause();
			}
		}else{
			if(mVodPlayer != null){
				mVodPlayer.pause();
			}
		}
	}

	public void onStopPlay() {
		if(isLivePlay){
			if(mLivePlayer != null){
				mLivePlayer.stopPlay(true);
			}
		}else{
			if(mVodPlayer != null){
				mVodPlayer.stopPlay(true);
			}
		}
	}

	/**
	 * The fields are nulled, so control calls after release do nothing until getPlayerView
	 * rebuilds the view and player.
	 */
	public void releasePlay(){
		if(mPlayerView != null){
			mPlayerView.onDestroy();
			mPlayerView = null;
		}

		if(isLivePlay){
			if(mLivePlayer != null){
				mLivePlayer.stopPlay(true);
				mLivePlayer = null;
			}
			mTXLivePlayConfig = null;
		}else{
			if(mVodPlayer != null){
				mVodPlayer.stopPlay(true);
				mVodPlayer = null;
			}
		}
	}

	/**
	 * Takes effect on the next onStartPlay or tryPaly, not on the current stream.
	 */
	public void setPlayType(int playType) {
		this.playType = playType;
	}

	/**
	 * true selects render mode 0 and false selects 1, which is also the mode set at creation.
	 */
	public void setRenderMode(boolean scale) {
		if(isLivePlay){
			if(mLivePlayer != null){
				if(scale){
					mLivePlayer.setRenderMode(0);
				}else{
					mLivePlayer.setRenderMode(1);
				}
			}
		}else{
			if(mVodPlayer != null){
				if(scale){
					mVodPlayer.setRenderMode(0);
				}else{
					mVodPlayer.setRenderMode(1);
				}
			}
		}
	}

	/**
	 * Any nonzero value maps to 270; for example, 90 also yields 270.
	 */
	public void setRenderRotation(int renderRotation) {
		if(isLivePlay){
			if(mLivePlayer != null){
				if(renderRotation == 0){
					mLivePlayer.setRenderRotation(0);
				}else{
					mLivePlayer.setRenderRotation(270);
				}
			}
		}else{
			if(mVodPlayer != null){
				if(renderRotation == 0){
					mVodPlayer.setRenderRotation(0);
				}else{
					mVodPlayer.setRenderRotation(270);
				}
			}
		}
	}

	/**
	 * Recreates the player before replaying the stored path and playType. The previous instance is
	 * stopped and its listener cleared first.
	 */
	public void tryPaly() {
		if(mLivePlayer != null){
			mLivePlayer.stopPlay(true);
			// Clearing the old listener keeps late events from the discarded instance from
			// reaching this object.
			mLivePlayer.setPlayListener(null);
		}
		if(mVodPlayer != null){
			mVodPlayer.stopPlay(true);
			mVodPlayer.setVodListener(null);
		}
		// Creates a fresh player bound to the same mPlayerView.
		initPlayConfig();
		if(isLivePlay){
			if(mLivePlayer != null){
				mLivePlayer.startPlay( path, playType);
			}
		}else{
			if(mVodPlayer != null){
				mVodPlayer.startPlay(path);
			}
		}
	}

	/**
	 * In live mode mVodPlayer is never created, so this does nothing.
	 */
	public void seekTo(int time) {
		if(mVodPlayer != null){
			mVodPlayer.seek(time);
		}
	}

	public boolean isPlaying() {
		if(isLivePlay){
			if(mLivePlayer != null){
				return mLivePlayer.isPlaying();
			}
		}else{
			if(mVodPlayer != null){
				return mVodPlayer.isPlaying();
			}
		}

		return false;
	}

	/**
	 * Recreates the view, and a new player with it, after releasePlay.
	 */
	public View getPlayerView() {
		if(mPlayerView == null){
			initView();
		}
		return mPlayerView;
	}
	
	@Override
	public void setLivePlayListener(TencentLivePlayListener l) {
		this.mTencentLivePlayListener = l;
	}

	@Override
	public void onPlayEvent(int event, Bundle param) {
		// Both overloads expect param to be non-null because they read EVT_MSG from it.
		Log.d(TAG, event + ">>" +param.getString("EVT_MSG"));
		if(event == 2004){
			resultStart();
		}else if(event == 2007){
			resultBuffer();
		}else if(event == 2006){
			resultCompletion();
		}else if(event == -2301){
			//连接超时
			didPlayTimeOut();
		}
	}

	@Override
	public void onNetStatus(Bundle arg0) {

	}

	@Override
	public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
		Log.d(TAG, event + ">>" +param.getString("EVT_MSG"));
		switch (event) {
			case 2005:
				resultUpdateProgress(param);
				break;
			case 2004:
				resultStart();
				break;
			case 2007:
				resultBuffer();
				break;
			case 2006:
				resultCompletion();
				break;
			case -2301:
				didPlayTimeOut();
				break;
		}
	}

	/**
	 * Listener callbacks receive null rather than any player data.
	 */
	private void resultCompletion() {
		if(mTencentLivePlayListener != null){
			mTencentLivePlayListener.onCompletion(null);
		}
	}

	private void resultUpdateProgress(Bundle bundle) {
		if(mTencentLivePlayListener != null){
			// Bundle.getInt returns 0 for a missing key, so a progress event without these fields
			// reports 0 and 0.
			int progress = bundle.getInt("EVT_PLAY_PROGRESS");
			int duration = bundle.getInt("EVT_PLAY_DURATION");
			TencentLivePlayInfo info = new TencentLivePlayInfo();
			info.setDuration(duration);
			info.setCurrentPosition(progress);
			mTencentLivePlayListener.onUpdateProgress(info);
		}
	}

	@Override
	public void onNetStatus(TXVodPlayer arg0, Bundle arg1) {
	}

	/***************************************
	 *  处理连接超时异常
	 ***************************************/
	private void didPlayTimeOut() {
		// Trace: the first timeout sets 1, shows the toast and retries. The second and third
		// timeouts retry silently. The fourth resets the count to 0 and reports an error after
		// 2000 ms. A start event in between resets the count, so only consecutive timeouts count.
		try_play_time ++;
		if (try_play_time <= 3){
			if(try_play_time == 1){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.disconnect_remind), Toast.LENGTH_SHORT).show();
			}
			tryPaly();
		} else {
			try_play_time = 0;
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					resultError();
				}
			}, 2000);
		}
	}

	/**
	 * Created lazily; the no-argument Handler binds to the looper of the thread that first calls
	 * this.
	 */
	public Handler getHandler() {
		if(mHandler == null) {
			mHandler = new Handler();
		}

		return mHandler;
	}

	private void resultStart() {
		if(mTencentLivePlayListener != null){
			mTencentLivePlayListener.onPlay(null);
		}

		// Playback started, so the next timeout begins a new series of three retries.
		this.try_play_time = 0;
	}

	private void resultBuffer() {
		if(mTencentLivePlayListener != null){
			mTencentLivePlayListener.onBuffer(null);
		}
	}

	private void resultError() {
		if(mTencentLivePlayListener != null){
			mTencentLivePlayListener.onError(null);
		}
	}
}
