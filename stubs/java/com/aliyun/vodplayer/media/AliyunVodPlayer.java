// Stand-in for the Alibaba Cloud VOD player SDK's AliyunVodPlayer (com.aliyun.vodplayer): plays nothing; takes a source
// and reports prepared, first frame, seek, completion and errors to the listeners set on it (stubs.player.SimulatedPlayback).
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import stubs.player.SimulatedPlayback;

public class AliyunVodPlayer implements IAliyunVodPlayer {

	private final SimulatedPlayback playback = new SimulatedPlayback();
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnPreparedListener preparedListener;
	private OnInfoListener infoListener;
	private OnFirstFrameStartListener firstFrameStartListener;
	private OnSeekCompleteListener seekCompleteListener;
	private PlayerState state = PlayerState.Idle;
	private boolean autoPlay;
	private boolean playWhenPrepared;
	private boolean muted;
	private int volume = 100;
	private AliyunLocalSource source;

	public AliyunVodPlayer(Context context) {
		playback.setCallback(new SimulatedPlayback.Callback() {
			@Override
			public void onPrepared() {
				state = PlayerState.Prepared;
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
				if ((autoPlay || playWhenPrepared) && state == PlayerState.Prepared) {
					start();
				}
				playWhenPrepared = false;
			}

			@Override
			public void onFirstFrame() {
				if (firstFrameStartListener != null) {
					firstFrameStartListener.onFirstFrameStart();
				}
			}

			@Override
			public void onCompleted() {
				state = PlayerState.Completed;
				if (completionListener != null) {
					completionListener.onCompletion();
				}
			}

			@Override
			public void onError(int error, String message) {
				state = PlayerState.Error;
				if (errorListener != null) {
					errorListener.onError(error, 0, message);
				}
			}

			@Override
			public void onSeekComplete() {
				if (seekCompleteListener != null) {
					seekCompleteListener.onSeekComplete();
				}
			}
		});
	}

	/**
	 * Empty, as are setSurface and surfaceChanged: this stub draws nothing, while the Aliyun
	 * player renders its video frames onto the given surface.
	 */
	public void setDisplay(SurfaceHolder holder) {
	}

	public void surfaceChanged() {
	}

	public void setSurface(Surface surface) {
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		this.completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		this.errorListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		this.infoListener = listener;
	}

	public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
		this.firstFrameStartListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		this.seekCompleteListener = listener;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setCirclePlay(boolean circlePlay) {
		playback.setLooping(circlePlay);
	}

	/**
	 * Ignored here, as are setRenderRotate and setRenderMirrorMode; the Aliyun player applies
	 * these settings to how it draws each frame.
	 */
	public void setVideoScalingMode(VideoScalingMode mode) {
	}

	public void setRenderRotate(VideoRotate rotate) {
	}

	public void setRenderMirrorMode(VideoMirrorMode mode) {
	}

	public void prepareAsync(AliyunLocalSource source) {
		this.source = source;
		state = PlayerState.Idle;
		playWhenPrepared = false;
		playback.prepare(source != null ? source.getSource() : null, false);
	}

	public void start() {
		playback.start();
		if (playback.isPlaying()) {
			state = PlayerState.Started;
		}
	}

	public void pause() {
		playback.pause();
		if (state == PlayerState.Started) {
			state = PlayerState.Paused;
		}
	}

	public void stop() {
		playback.stop();
		state = PlayerState.Stopped;
	}

	/** Plays the last source again from the start. */
	public void replay() {
		prepareAsync(source);
		playWhenPrepared = true;
	}

	public void release() {
		playback.release();
		state = PlayerState.Released;
	}

	public PlayerState getPlayerState() {
		return state;
	}

	public boolean isPlaying() {
		return playback.isPlaying();
	}

	public void seekTo(int position) {
		playback.seekTo(position);
	}

	public long getCurrentPosition() {
		return playback.getPosition();
	}

	public long getDuration() {
		return playback.getDuration();
	}

	/**
	 * Only stored, and setVolume likewise, since this stub makes no sound; the Aliyun player mutes
	 * or changes the loudness of its audio.
	 */
	public void setMuteMode(boolean mute) {
		this.muted = mute;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}
}
