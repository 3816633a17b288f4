/*
 * Shows an audio player with a play/pause button, a seek bar running from 0 to 100 and a duration
 * label, and drives AudioService from it. Clicks go through a Handler that sends startService
 * intents with a "state" extra, swaps the button icon, records the state and tells the
 * AudioLayoutListener whether audio is playing. Broadcasts from the service, under actions built
 * from the package name, move the seek bar, reset the player on completion and sync the icon and
 * state. The shared state string decides what the next click does. setAudioUrl must run before the
 * first click, and registerReceiver before playback for progress to show.
 */
package com.zenbefen.android.factory.views;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class Contribute11AudioViewLayout extends FrameLayout {

	private static final int STATE_PLAY=0;
	private static final int STATE_PLAYING=1;
	private static final int STATE_PAUSE=2;
	private String audioUrl;
	private String duration;
	/**
	 * Null or empty means nothing has started; "play" and "playing" mean playing; "pause" and
	 * "stop" mean paused. The handler, the seek bar listener and every receiver except the
	 * progress one write it.
	 */
	private String state;
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_PLAY:
				Intent intent=new Intent(context,AudioService.class);
				intent.putExtra("state", "play");
				// Only a fresh start sends the url; the resume case below sends the state alone.
				intent.putExtra("url", audioUrl);
				context.startService(intent);
				ThemeUtil.setImageResource(context,pause_btn , R.drawable.contribute11_pause_btn_hover);
				state="play";
				if (listener!=null) {
					listener.isPlaying(true);
				}
				break;
			case STATE_PLAYING:
				Intent intent1=new Intent(context,AudioService.class);
				intent1.putExtra("state", "playing");
				context.startService(intent1);
				ThemeUtil.setImageResource(context,pause_btn , R.drawable.contribute11_pause_btn_hover);
				state="playing";
				if (listener!=null) {
					listener.isPlaying(true);
				}
				break;
			case STATE_PAUSE:
				Intent intent2=new Intent(context,AudioService.class);
				intent2.putExtra("state", "pause");
				context.startService(intent2);
				ThemeUtil.setImageResource(context,pause_btn , R.drawable.contribute11_play_btn_hover);
				state="pause";
				if (listener!=null) {
					listener.isPlaying(false);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	private ImageView pause_btn;
	private SeekBar seek_bar;
	private TextView end_time;
	
	private MyProgressBroadCastReceiver progressReceiver;
	private TelephoneBroadcastReceiver telReceiver;
	private MediaStateBroadcastReceiver stateReceiver;
	private CompleteBroadCastReceiver completeReceiver;
	private AudioLayoutListener listener;
	private Context context;
	
	public Contribute11AudioViewLayout(Context context) {
		super(context);
		initView(context);
	}

	public Contribute11AudioViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public Contribute11AudioViewLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context=context;
		View view=LayoutInflater.from(context).inflate(R.layout.contribute11_audio_layout, null);
		assignViews(view);
		addView(view);
		setListener();
	}

	private void assignViews(View view) {
		pause_btn=(ImageView) view.findViewById(R.id.pause_btn);
		seek_bar=(SeekBar) view.findViewById(R.id.seek_bar);
		// Progress is kept as a percentage, matching the 0–100 value the progress receiver
		// computes and the value sent back after a seek.
		seek_bar.setMax(100);
		end_time=(TextView) view.findViewById(R.id.end_time);
	}

	/**
	 * duration is shown as given, with no formatting. audioUrl is only sent on a fresh start, so a
	 * new url set while paused is used only after completion resets state.
	 */
	public void setAudioUrl(String audioUrl,String duration){
		this.audioUrl=audioUrl;
		this.duration=duration;
		end_time.setText(duration);
	}
	
	private void setListener() {
		pause_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// With no url the click only shows a toast, and state stays unchanged.
				if(TextUtils.isEmpty(audioUrl)){
					CustomToast.showToast(context, "播放地址不存在", 100);
					return;
				}
				//播放
				if(TextUtils.isEmpty(state)){
					handler.sendEmptyMessage(STATE_PLAY);
					return;
				}
				// e.g. state "playing" from a state broadcast leads to pause, while "stop" resumes
				// with STATE_PLAYING rather than restarting with the url. Any other string that
				// reaches state through a state broadcast falls into the toast branch.
				if("play".equals(state)||"playing".equals(state)){
					//暂停  
					handler.sendEmptyMessage(STATE_PAUSE);
				}else if("pause".equals(state)||"stop".equals(state)){
					//继续播放
					handler.sendEmptyMessage(STATE_PLAYING);				
				}else{
					CustomToast.showToast(context, "请选择要播放的音频", 100);
				}
			}
		});
		seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				 //把当前的进度，广播到Service里面。
		        Intent intent = new Intent(context.getPackageName()+".seekBar");
		        intent.putExtra("seekBarPosition", seekBar.getProgress());
		        context.sendBroadcast(intent);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags while state is "play" redraw the pause icon. Progress set by the
				// progress receiver arrives with fromUser false and is ignored here.
				if (fromUser&&TextUtils.equals(state, "play")) {
					ThemeUtil.setImageResource(context,pause_btn , R.drawable.contribute11_pause_btn_hover);
					state="play";		
				}
			}
		});
	}
	
	/**
	 * Four receivers, each on the package name plus a suffix, e.g. a.b.progress for package a.b.
	 */
	public void registerReceiver(){
		progressReceiver = new MyProgressBroadCastReceiver();
		IntentFilter progressfilter = new IntentFilter(context.getPackageName()+".progress");
		Util.registerLocalReceiver(context, progressReceiver, progressfilter);

		telReceiver = new TelephoneBroadcastReceiver();
		IntentFilter telfilter = new IntentFilter(context.getPackageName()+".telephone");
		Util.registerLocalReceiver(context, telReceiver, telfilter);
		stateReceiver = new MediaStateBroadcastReceiver();
		IntentFilter statefilter = new IntentFilter(context.getPackageName()+".media.state");
		Util.registerLocalReceiver(context, stateReceiver, statefilter);

		completeReceiver = new CompleteBroadCastReceiver();
		IntentFilter completefilter = new IntentFilter(context.getPackageName()+".complete");
		Util.registerLocalReceiver(context, completeReceiver, completefilter);
	}
	
	/**
	 * true stops AudioService; false leaves it playing and shows the data-usage tip when that
	 * happens without Wi-Fi. The receiver fields are not cleared, so a second call needs a new
	 * registerReceiver first, because Android throws IllegalArgumentException for a receiver that
	 * is not registered.
	 */
	public void unregisterReceiver(boolean isReallyStop){
		if (progressReceiver!=null){
			context. unregisterReceiver(progressReceiver);
		}
		
		if (telReceiver!=null){
			context.unregisterReceiver(telReceiver);
		}
		
		if (stateReceiver!=null){
			context.unregisterReceiver(stateReceiver);
		}

		if (completeReceiver!=null){
			context.unregisterReceiver(completeReceiver);
		}
		
		if(isReallyStop){
			context.stopService(new Intent(context, AudioService.class));
		}else{
			 if (!Util.isWifiActive(context)&&AudioService.playing){
		         //当没有WiFi，在播放时，显示流量提示
		         CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
		     }	
		}
	}
	
	/**
	 * 音频播放器布局回调监听
	 * @param listener
	 */
	public void setAudioLayoutListener(AudioLayoutListener listener){
		this.listener=listener;
	}
	
	/**
	 * 播放音频布局回调监听接口
	 *
	 */
	public interface AudioLayoutListener{
		/**
		 * 播放进度回调
		 * @param time
		 */
		public void onProgressChangedListener(long time);
		/**
		 * 播放完毕监听
		 */
		public void onCompleteListener();
		/**
		 * 是否在播放
		 * @param playing
		 */
		public void isPlaying(boolean playing);
	}
	
	/**
	 * 播放进度监听广播
	 *
	 */
	private class MyProgressBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras default to 0, so a broadcast without "total" leaves the seek bar
			// unchanged but still reports pos to the listener.
			long pos = intent.getLongExtra("position", 0);//当前的进度
			long max = intent.getLongExtra("total", 0);//总时间
			if(max>0){
				// e.g. position 30000 of total 120000 gives 100*30000/120000 = 25. The product is
				// a long, so large positions do not overflow before the division.
				int progress = (int) (100L*pos/max);//算出目前的进度 
				seek_bar.setProgress(progress);
				seek_bar.invalidate();
				Util.generateTime(pos);
			}
			if (listener!=null) {
				listener.onProgressChangedListener(pos);
			}
		}
		
	}
	
	/**
	 * 播放完毕监听广播
	 *
	 */
	private class CompleteBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Empty state makes the next click a fresh start that sends the url again. The outer
			// context is named because the parameter shadows it.
			state="";
			ThemeUtil.setImageResource(Contribute11AudioViewLayout.this.context,pause_btn , R.drawable.contribute11_play_btn_hover);
			seek_bar.setProgress(0);
			seek_bar.invalidate();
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
			// A call event shows the play icon and marks state as paused, so the next click
			// resumes rather than restarting.
			ThemeUtil.setImageResource(context,pause_btn , R.drawable.contribute11_play_btn_hover);
			state="pause";
		}
		
	}
	
	/**
	 * 播放状态监听广播
	 *
	 */
	private class MediaStateBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "state" extra leaves state null and no check below matches; a value other
			// than the three listed keeps the current icon but still replaces state.
			state=intent.getStringExtra("state");
			if("pause".equals(state)){
				ThemeUtil.setImageResource(context,pause_btn , R.drawable.contribute11_play_btn_hover);
			}	
			if("playing".equals(state)){
				ThemeUtil.setImageResource(context,pause_btn , R.drawable.contribute11_pause_btn_hover);
			}	
			if("stop".equals(state)){
				ThemeUtil.setImageResource(context,pause_btn , R.drawable.contribute11_play_btn_hover);
			}
		}
		
	}

}
