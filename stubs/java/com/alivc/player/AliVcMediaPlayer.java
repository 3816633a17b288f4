// Stand-in for the Alibaba Cloud player SDK's AliVcMediaPlayer (com.alivc.player): plays nothing; takes a source
// and reports prepared, first frame, seek, completion and errors to the listeners set on it (stubs.player.SimulatedPlayback).
package com.alivc.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceView;

import stubs.player.SimulatedPlayback;

public class AliVcMediaPlayer implements MediaPlayer {

	private final SurfaceView surfaceView;
	private final SimulatedPlayback playback = new SimulatedPlayback();
	private MediaPlayerCompletedListener completedListener;
	private MediaPlayerErrorListener errorListener;
	private MediaPlayerPreparedListener preparedListener;
	private MediaPlayerInfoListener infoListener;
	private MediaPlayerFrameInfoListener frameInfoListener;
	private MediaPlayerSeekCompleteListener seekCompleteListener;
	private boolean muted;
	private int volume = 100;
	private String refer;

	public static void init(Context context) {
	}

	public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		playback.setCallback(new SimulatedPlayback.Callback() {
			@Override
			public void onPrepared() {
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
			}

			@Override
			public void onFirstFrame() {
				if (frameInfoListener != null) {
					frameInfoListener.onFrameInfoListener();
				}
			}

			@Override
			public void onCompleted() {
				if (completedListener != null) {
					completedListener.onCompleted();
				}
			}

			@Override
			public void onError(int error, String message) {
				if (errorListener != null) {
					AliyunErrorCode code = error == SimulatedPlayback.ERROR_NO_SOURCE
							? AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE : AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE;
					errorListener.onError(code.getCode(), message);
				}
			}

			@Override
			public void onSeekComplete() {
				if (seekCompleteListener != null) {
					seekCompleteListener.onSeekCompleted();
				}
			}
		});
	}

	public void setVideoSurface(Surface surface) {
	}

	public void setSurfaceChanged() {
	}

	public void setCompletedListener(MediaPlayerCompletedListener listener) {
		this.completedListener = listener;
	}

	public void setErrorListener(MediaPlayerErrorListener listener) {
		this.errorListener = listener;
	}

	public void setPreparedListener(MediaPlayerPreparedListener listener) {
		this.preparedListener = listener;
	}

	public void setInfoListener(MediaPlayerInfoListener listener) {
		this.infoListener = listener;
	}

	public void setFrameInfoListener(MediaPlayerFrameInfoListener listener) {
		this.frameInfoListener = listener;
	}

	public void setSeekCompleteListener(MediaPlayerSeekCompleteListener listener) {
		this.seekCompleteListener = listener;
	}

	public void setMediaType(MediaType mediaType) {
		playback.setLive(mediaType == MediaType.Live);
	}

	public void setCirclePlay(boolean circlePlay) {
		playback.setLooping(circlePlay);
	}

	public void setDefaultDecoder(int decoder) {
	}

	public void setVideoScalingMode(VideoScalingMode mode) {
	}

	public void setRenderRotate(VideoRotate rotate) {
	}

	public void setRenderMirrorMode(VideoMirrorMode mode) {
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	/** Prepares the source; onPrepared follows, and the caller plays. */
	public void prepareToPlay(String url) {
		playback.prepare(url, false);
	}

	/** Prepares the source and plays it as soon as it is prepared. */
	public void prepareAndPlay(String url) {
		playback.prepare(url, true);
	}

	public void play() {
		playback.start();
	}

	public void pause() {
		playback.pause();
	}

	public void resume() {
		playback.start();
	}

	public void stop() {
		playback.stop();
	}

	/** Drops the prepared source; prepare again before playing. */
	public void reset() {
		playback.reset();
	}

	public void destroy() {
		playback.release();
	}

	public boolean isPlaying() {
		return playback.isPlaying();
	}

	public void seekTo(int position) {
		playback.seekTo(position);
	}

	public int getCurrentPosition() {
		return (int) playback.getPosition();
	}

	public int getDuration() {
		return (int) playback.getDuration();
	}

	public void setMuteMode(boolean mute) {
		this.muted = mute;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	/**
	 * Gives the surface view's width, or 0 without a view, where the SDK player gives the decoded
	 * video's width.
	 */
	public int getVideoWidth() {
		return surfaceView != null ? surfaceView.getWidth() : 0;
	}

	public int getVideoHeight() {
		return surfaceView != null ? surfaceView.getHeight() : 0;
	}

	/** A blank frame of the view's size (at least 1x1): nothing is decoded. */
	public Bitmap snapShot() {
		return Bitmap.createBitmap(Math.max(1, getVideoWidth()), Math.max(1, getVideoHeight()), Bitmap.Config.ARGB_8888);
	}
}
