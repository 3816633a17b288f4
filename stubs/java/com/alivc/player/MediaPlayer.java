// Stand-in for the Alibaba Cloud player SDK's MediaPlayer contract (com.alivc.player): the listener types and
// settings that AliVcMediaPlayer takes.
package com.alivc.player;

public interface MediaPlayer {

	interface MediaPlayerCompletedListener {
		void onCompleted();
	}

	interface MediaPlayerErrorListener {
		void onError(int code, String message);
	}

	interface MediaPlayerPreparedListener {
		void onPrepared();
	}

	interface MediaPlayerInfoListener {
		void onInfo(int what, int extra);
	}

	interface MediaPlayerFrameInfoListener {
		void onFrameInfoListener();
	}

	interface MediaPlayerSeekCompleteListener {
		void onSeekCompleted();
	}

	enum MediaType {
		Live, Vod
	}

	enum VideoScalingMode {
		VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
	}

	enum VideoRotate {
		ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270
	}

	enum VideoMirrorMode {
		VIDEO_MIRROR_MODE_NONE
	}
}
