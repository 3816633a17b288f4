/*
 * Sends play and pause commands to AudioService and passes its completion broadcasts to an
 * AudioLayoutListener, with no view of its own. startPlay, pausePlay and stopPlay post messages to
 * a Handler. The Handler turns each message into a startService intent carrying a "state" extra
 * and, for play, the "url". registerReceiver listens for broadcasts whose actions are the package
 * name plus a fixed suffix. unregisterReceiver undoes that, then either stops the service or
 * leaves it playing.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

public class CommunityListAudioViewHelper {
	
	private static final int STATE_PLAY=0;
	private static final int STATE_PLAYING=1;
	private static final int STATE_PAUSE=2;
	private static final int STATE_STOP=3;
	
	/**
	 * Built with no Looper argument, it binds to the looper of the thread that creates the helper,
	 * so commands reach startService on that thread in the order posted.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Null for pausePlay and stopPlay, which send empty messages; only the play cases put
			// it in the intent.
			String audioUrl=(String) msg.obj;
			switch (msg.what) {
			case STATE_PLAY:
				Intent intent=new Intent(context,AudioService.class);
				intent.putExtra("state", "play");
				intent.putExtra("url", audioUrl);
				context.startService(intent);
				break;
			case STATE_PLAYING:
				Intent intent1=new Intent(context,AudioService.class);
				intent1.putExtra("state", "playing");
				intent1.putExtra("url", audioUrl);
				context.startService(intent1);
				break;
			case STATE_PAUSE:
				Intent intent2=new Intent(context,AudioService.class);
				intent2.putExtra("state", "pause");
				context.startService(intent2);
				break;
			case STATE_STOP:
				Intent intent3=new Intent(context,AudioService.class);
				intent3.putExtra("state", "pause");
				context.startService(intent3);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	private AudioLayoutListener listener;
	private Context context;
	
	public CommunityListAudioViewHelper(AudioLayoutListener listener,Context context){
		this.listener=listener;
		this.context=context;
	}
	
	private MediaStateBroadcastReceiver stateReceiver;
	private CompleteBroadCastReceiver completeReceiver;
	private TelephoneBroadcastReceiver telReceiver;
	/**
	 * Each action is built from the package name, e.g. a.b.complete for package a.b. Call this
	 * before playback so that completion reaches the listener.
	 */
	public void registerReceiver(){
		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter telfilter = new IntentFilter(context.getPackageName()+".telephone");
		register(telReceiver, telfilter);
		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter statefilter = new IntentFilter(context.getPackageName()+".media.state");
		register(stateReceiver, statefilter);

		completeReceiver = new CompleteBroadCastReceiver();
		IntentFilter completefilter = new IntentFilter(context.getPackageName()+".complete");
		register(completeReceiver, completefilter);
	}

	// From Android 13 on, a receiver of the app's own broadcasts is registered not exported
	// (targetSdk 34 requires the flag).
	private void register(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * Call once per registerReceiver. The receiver fields keep their objects after this, and
	 * Android throws IllegalArgumentException when asked to unregister a receiver that is not
	 * registered.
	 */
	public void unregisterReceiver(boolean keepPlaying){
		if (telReceiver!=null){
			context.unregisterReceiver(telReceiver);
		}
		
		if (stateReceiver!=null){
			context.unregisterReceiver(stateReceiver);
		}

		if (completeReceiver!=null){
			context.unregisterReceiver(completeReceiver);
		}
		
		// false stops AudioService outright; true leaves it running and only shows the data-usage
		// tip when playback goes on without Wi-Fi.
		if(!keepPlaying){
			context.stopService(new Intent(context, AudioService.class));
		}else{
			 if (!Util.isWifiActive(context)&&AudioService.playing){
		         //当没有WiFi，在播放时，显示流量提示
		         CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
		     }	
		}
	}
	
	/**
	 * 播放音频播放器布局回调监听接口
	 *
	 */
	public interface AudioLayoutListener{
		/**
		 * 播放进度监听
		 * @param time
		 */
		public void onProgressChangedListener(long time);
		/**
		 * 播放完毕监听
		 */
		public void onCompleteListener();
	}
	
	/**
	 * 播放完毕监听广播
	 *
	 */
	private class CompleteBroadCastReceiver extends BroadcastReceiver{

		/**
		 * Completion goes straight to the listener. Nothing in this helper tracks play state, so
		 * the caller updates its own UI.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (listener!=null) {
				listener.onCompleteListener();
			}
		}
		
	}
	
	/**
	 * 接电话广播
	 *
	 */
	private class TelephoneBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}		
	}
	
	/**
	 * 播放状态监听广播
	 *
	 */
	private class MediaStateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "state" extra gives null, which matches none of the states; the
			// results of the comparisons are unused.
			String state=intent.getStringExtra("state");
			"pause".equals(state);
			"playing".equals(state);
			"stop".equals(state);
		}
		
	}
	
	public void pausePlay() {
		// An empty message, so the handler gets no url and the pause intent carries only the
		// state.
		handler.sendEmptyMessage(STATE_PAUSE);
	}

	public void startPlay(String audioUrl) {
		// The url travels in obj so the handler can put it in the play intent. A null or empty url
		// is passed on as is.
		Message msg=new Message();
		msg.obj=audioUrl;
		msg.what=STATE_PLAY;
		handler.sendMessage(msg);
	}

	public void stopPlay() {
		handler.sendEmptyMessage(STATE_STOP);
	}
}
