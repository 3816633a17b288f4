// Stand-in for the Tencent live SDK's player (com.tencent.rtmp): plays nothing; takes a stream address and
// reports begin (2004) and a failed source (-2301) to its listener (stubs.player.SimulatedPlayback, live).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

import stubs.player.SimulatedPlayback;

public class TXLivePlayer {

	private final SimulatedPlayback playback = new SimulatedPlayback();
	private ITXLivePlayListener listener;
	private TXCloudVideoView playerView;
	private TXLivePlayConfig config;

	public TXLivePlayer(Context context) {
		playback.setLive(true);
		playback.setCallback(new SimulatedPlayback.Callback() {
			@Override
			public void onPrepared() {
			}

			@Override
			public void onFirstFrame() {
				event(TXPlayEvents.PLAY_EVT_PLAY_BEGIN, TXPlayEvents.bundle("begin"));
			}

			@Override
			public void onCompleted() {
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
			listener.onPlayEvent(code, bundle);
		}
	}

	public void setPlayListener(ITXLivePlayListener listener) {
		this.listener = listener;
	}

	public void setPlayerView(TXCloudVideoView view) {
		this.playerView = view;
	}

	public void setConfig(TXLivePlayConfig config) {
		this.config = config;
	}

	/**
	 * Ignored here; the Tencent SDK uses the mode to fill the view with the picture or fit the
	 * picture inside it.
	 */
	public void setRenderMode(int mode) {
	}

	public void setRenderRotation(int rotation) {
	}

	/** Returns 0: the address is taken; its answer comes through the listener. */
	public int startPlay(String url, int playType) {
		// playType is ignored and any URL is taken; the Tencent SDK checks both and returns a
		// negative code when either is invalid.
		playback.prepare(url, true);
		return 0;
	}

	public int stopPlay(boolean clearLastFrame) {
		playback.reset();
		return 0;
	}

	public void pause() {
		playback.pause();
	}

	public void resume() {
		playback.start();
	}

	public boolean isPlaying() {
		return playback.isPlaying();
	}
}
