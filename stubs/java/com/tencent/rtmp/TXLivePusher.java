// Stand-in for the Tencent live SDK's pusher (com.tencent.rtmp): no camera, no stream; startPusher takes the
// address and reports push begin (1002), or a dropped connection (-1307) for an empty address, on the main looper.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ITXLivePushListener listener;
	private TXLivePushConfig config;
	private TXCloudVideoView previewView;
	private boolean pushing;
	private boolean paused;
	private boolean mirror;
	private boolean mute;
	private boolean frontCamera = true;
	private boolean flashOn;
	private float micVolume = 1f;

	public TXLivePusher(Context context) {
	}

	public void setPushListener(ITXLivePushListener listener) {
		this.listener = listener;
	}

	public void setConfig(TXLivePushConfig config) {
		this.config = config;
	}

	/**
	 * Only keeps the view; the Tencent SDK opens the camera and draws its preview into it.
	 */
	public void startCameraPreview(TXCloudVideoView view) {
		this.previewView = view;
	}

	public void stopCameraPreview(boolean clearLastFrame) {
		this.previewView = null;
	}

	public boolean startPusher(final String url) {
		final boolean ok = !TextUtils.isEmpty(url);
		pushing = ok;
		paused = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (ok) {
					listener.onPushEvent(TXPlayEvents.PUSH_EVT_PUSH_BEGIN, TXPlayEvents.bundle("push begin"));
				} else {
					listener.onPushEvent(TXPlayEvents.PUSH_ERR_NET_DISCONNECT, TXPlayEvents.bundle("no address"));
				}
			}
		});
		return ok;
	}

	public void stopPusher() {
		pushing = false;
		paused = false;
	}

	public void pausePusher() {
		paused = true;
	}

	public void resumePusher() {
		paused = false;
	}

	public boolean isPushing() {
		return pushing;
	}

	/**
	 * Applies nothing and always returns true, unlike the Tencent SDK, which sets these levels on
	 * the camera picture.
	 */
	public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
		return true;
	}

	public void setMicVolume(float volume) {
		this.micVolume = volume;
	}

	public boolean setMirror(boolean mirror) {
		this.mirror = mirror;
		return true;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public void setRenderRotation(int rotation) {
	}

	public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
	}

	public void switchCamera() {
		frontCamera = !frontCamera;
	}

	public boolean turnOnFlashLight(boolean enable) {
		flashOn = enable;
		return true;
	}
}
