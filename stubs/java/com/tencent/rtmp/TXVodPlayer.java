// Stand-in for the Tencent VOD SDK's player (com.tencent.rtmp): plays nothing; takes a source and reports
// prepared (2013), begin (2004), first frame (2003), progress each second (2005, in seconds), end (2006) and
// a failed source (-2301) to its listener (stubs.player.SimulatedPlayback).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import stubs.player.SimulatedPlayback;

public class TXVodPlayer {

	private final SimulatedPlayback playback = new SimulatedPlayback();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ITXVodPlayListener listener;
	private TXCloudVideoView playerView;
	private TXVodPlayConfig config;
	private boolean autoPlay = true;
	private boolean mute;
	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			if (!playback.isPlaying()) {
				return;
			}
			Bundle bundle = TXPlayEvents.bundle("progress");
			bundle.putInt("EVT_PLAY_PROGRESS", (int) (playback.getPosition() / 1000));
			bundle.putInt("EVT_PLAY_DURATION", (int) (playback.getDuration() / 1000));
			event(TXPlayEvents.PLAY_EVT_PLAY_PROGRESS, bundle);
			handler.postDelayed(this, 1000);
		}
	};

	public TXVodPlayer(Context context) {
		playback.setCallback(new SimulatedPlayback.Callback() {
			@Override
			public void onPrepared() {
				event(TXPlayEvents.PLAY_EVT_VOD_PLAY_PREPARED, TXPlayEvents.bundle("prepared"));
			}

			@Override
			public void onFirstFrame() {
				event(TXPlayEvents.PLAY_EVT_PLAY_BEGIN, TXPlayEvents.bundle("begin"));
				event(TXPlayEvents.PLAY_EVT_RCV_FIRST_I_FRAME, TXPlayEvents.bundle("first frame"));
				handler.removeCallbacks(progressTick);
				handler.post(progressTick);
			}

			@Override
			public void onCompleted() {
				handler.removeCallbacks(progressTick);
				event(TXPlayEvents.PLAY_EVT_PLAY_END, TXPlayEvents.bundle("end"));
			}

			@Override
			public void onError(int error, String message) {
				event(TXPlayEvents.PLAY_ERR_NET_DISCONNECT, TXPlayEvents.bundle(message));
			}

			@Override
			public void onSeekComplete() {
			}
		});
	}

	private void event(int code, Bundle bundle) {
		if (listener != null) {
			listener.onPlayEvent(this, code, bundle);
		}
	}

	public void setVodListener(ITXVodPlayListener listener) {
		this.listener = listener;
	}

	public void setPlayerView(TXCloudVideoView view) {
		this.playerView = view;
	}

	/**
	 * Ignored here; the Tencent SDK uses the mode to fill the view with the picture or fit the
	 * picture inside it.
	 */
	public void setRenderMode(int mode) {
	}

	public void setRenderRotation(int rotation) {
	}

	public void enableHardwareDecode(boolean enable) {
	}

	public void setConfig(TXVodPlayConfig config) {
		this.config = config;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	/** Returns 0: the source is taken; its answer comes through the listener. */
	public int startPlay(String url) {
		playback.prepare(url, autoPlay);
		return 0;
	}

	public void stopPlay(boolean clearLastFrame) {
		handler.removeCallbacks(progressTick);
		playback.reset();
	}

	public void pause() {
		playback.pause();
	}

	public void resume() {
		playback.start();
		if (playback.isPlaying()) {
			handler.removeCallbacks(progressTick);
			handler.post(progressTick);
		}
	}

	/** Seconds. */
	public void seek(int seconds) {
		playback.seekTo(seconds * 1000L);
	}

	public boolean isPlaying() {
		return playback.isPlaying();
	}

	/** Seconds. */
	public float getDuration() {
		return playback.getDuration() / 1000f;
	}

	/** Seconds. */
	public float getCurrentPlaybackTime() {
		return playback.getPosition() / 1000f;
	}

	/**
	 * The view's size, or 0 with no view, unlike the Tencent SDK, which gives the video's own
	 * width and height.
	 */
	public int getWidth() {
		return playerView != null ? playerView.getWidth() : 0;
	}

	public int getHeight() {
		return playerView != null ? playerView.getHeight() : 0;
	}
}
