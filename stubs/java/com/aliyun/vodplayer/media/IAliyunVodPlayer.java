// Stand-in for the Alibaba Cloud VOD player SDK's player contract (com.aliyun.vodplayer): listener types, states and settings.
package com.aliyun.vodplayer.media;

/**
 * Declares only nested listener types and enums, none of the SDK interface's player methods.
 */
public interface IAliyunVodPlayer {

	interface OnCompletionListener {
		void onCompletion();
	}

	interface OnErrorListener {
		void onError(int code, int extra, String message);
	}

	interface OnPreparedListener {
		void onPrepared();
	}

	interface OnInfoListener {
		void onInfo(int what, int extra);
	}

	interface OnFirstFrameStartListener {
		void onFirstFrameStart();
	}

	interface OnSeekCompleteListener {
		void onSeekComplete();
	}

	enum PlayerState {
		Idle, Prepared, Started, Paused, Stopped, Completed, Error, Released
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
