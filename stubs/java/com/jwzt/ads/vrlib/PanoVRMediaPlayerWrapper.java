// Stand-in for the panorama (VR) player library's media player (com.jwzt.ads.vrlib): plays nothing; takes a
// source, reports its info when it plays and its progress each second to the callback, and keeps the player
// state in the status helper (stubs.player.SimulatedPlayback).
package com.jwzt.ads.vrlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jwzt.ads.vrlib.constant.PanoStatus;

import stubs.player.SimulatedPlayback;

public class PanoVRMediaPlayerWrapper {

	public interface PlayerCallback {
		void updateProgress();

		void updateInfo();

		void requestFinish();
	}

	private final SimulatedPlayback playback = new SimulatedPlayback();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PanoStatusHelper statusHelper;
	private PlayerCallback playerCallback;
	private String source;
	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			if (playerCallback != null) {
				playerCallback.updateProgress();
			}
			if (playback.isPlaying()) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	PanoVRMediaPlayerWrapper(PanoStatusHelper statusHelper) {
		this.statusHelper = statusHelper;
		playback.setCallback(new SimulatedPlayback.Callback() {
			@Override
			public void onPrepared() {
			}

			@Override
			public void onFirstFrame() {
				if (playerCallback != null) {
					playerCallback.updateInfo();
				}
			}

			@Override
			public void onCompleted() {
				handler.removeCallbacks(progressTick);
				PanoVRMediaPlayerWrapper.this.statusHelper.setPanoStatus(PanoStatus.STOPPED);
				if (playerCallback != null) {
					playerCallback.updateProgress();
				}
			}

			@Override
			public void onError(int error, String message) {
				PanoVRMediaPlayerWrapper.this.statusHelper.setPanoStatus(PanoStatus.ERROR);
			}

			@Override
			public void onSeekComplete() {
			}
		});
	}

	public void setPlayerCallback(PlayerCallback callback) {
		this.playerCallback = callback;
	}

	public void openRemoteFile(String url) {
		this.source = url;
	}

	public void setMediaPlayerFromUri(Uri uri) {
		this.source = uri != null ? uri.toString() : null;
	}

	/** Prepares the source and plays it when prepared. */
	public void prepare() {
		statusHelper.setPanoStatus(PanoStatus.PREPARING);
		playback.prepare(source, true);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (playback.isPlaying()) {
					started();
				}
			}
		});
	}

	private void started() {
		statusHelper.setPanoStatus(PanoStatus.PLAYING);
		handler.removeCallbacks(progressTick);
		handler.post(progressTick);
	}

	public void start() {
		playback.start();
		if (playback.isPlaying()) {
			started();
		}
	}

	public void pauseByUser() {
		playback.pause();
		handler.removeCallbacks(progressTick);
		statusHelper.setPanoStatus(PanoStatus.PAUSED_BY_USER);
	}

	void pause() {
		playback.pause();
		handler.removeCallbacks(progressTick);
	}

	public void seekTo(int msec) {
		playback.seekTo(msec);
	}

	public int getDuration() {
		return (int) playback.getDuration();
	}

	public int getCurrentPosition() {
		return (int) playback.getPosition();
	}

	void release() {
		handler.removeCallbacks(progressTick);
		playback.release();
		statusHelper.setPanoStatus(PanoStatus.IDLE);
	}
}
