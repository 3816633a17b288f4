// Stand-in for the Alibaba Cloud live push SDK's pusher (com.alivc.live): no camera, no stream. Each asynchronous
// call reports its state (preview started, push started, paused, resumed, restarted) to the info listener on the
// main looper; an empty push address is reported to the error listener.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;

public class AlivcLivePusher {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AlivcLivePushConfig config;
	private AlivcLivePushInfoListener infoListener;
	private AlivcLivePushErrorListener errorListener;
	private AlivcLivePushNetworkListener networkListener;
	private AlivcLivePushCustomFilter customFilter;
	private SurfaceView previewView;
	private String pushUrl;
	private boolean pushing;
	private boolean paused;
	private boolean mute;
	private boolean pushMirror;
	private boolean flash;
	private boolean beautyOn;
	private int beautyBuffing;
	private int beautyWhite;
	private int beautyRuddy;
	private boolean frontCamera = true;

	private interface Event {
		void send(AlivcLivePushInfoListener listener);
	}

	private void post(final Event event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (infoListener != null) {
					event.send(infoListener);
				}
			}
		});
	}

	public void init(Context context, AlivcLivePushConfig config) {
		this.config = config;
	}

	public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
		this.infoListener = listener;
	}

	public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
		this.errorListener = listener;
	}

	public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
		this.networkListener = listener;
	}

	public void setCustomFilter(AlivcLivePushCustomFilter filter) {
		this.customFilter = filter;
	}

	/**
	 * Opens no camera and draws nothing on the view, unlike the SDK; it only keeps the view and
	 * posts onPreviewStarted.
	 */
	public void startPreviewAysnc(SurfaceView view) {
		this.previewView = view;
		post(new Event() {
			@Override
			public void send(AlivcLivePushInfoListener listener) {
				listener.onPreviewStarted(AlivcLivePusher.this);
			}
		});
	}

	public void stopPreview() {
		this.previewView = null;
		post(new Event() {
			@Override
			public void send(AlivcLivePushInfoListener listener) {
				listener.onPreviewStoped(AlivcLivePusher.this);
			}
		});
	}

	/**
	 * Connects to nothing and sends no stream, unlike the SDK; a non-empty address only sets the
	 * flags and posts onPushStarted.
	 */
	public void startPushAysnc(String url) {
		if (TextUtils.isEmpty(url)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (errorListener != null) {
						errorListener.onSDKError(AlivcLivePusher.this, AlivcLivePushError.ALIVC_PUSHER_ERROR_SDK_PUSH_URL_INVALID);
					}
				}
			});
			return;
		}
		this.pushUrl = url;
		this.pushing = true;
		this.paused = false;
		post(new Event() {
			@Override
			public void send(AlivcLivePushInfoListener listener) {
				listener.onPushStarted(AlivcLivePusher.this);
			}
		});
	}

	public void restartPushAync() {
		post(new Event() {
			@Override
			public void send(AlivcLivePushInfoListener listener) {
				listener.onPushRestarted(AlivcLivePusher.this);
			}
		});
	}

	public void pause() {
		paused = true;
		post(new Event() {
			@Override
			public void send(AlivcLivePushInfoListener listener) {
				listener.onPushPauesed(AlivcLivePusher.this);
			}
		});
	}

	public void resumeAsync() {
		paused = false;
		post(new Event() {
			@Override
			public void send(AlivcLivePushInfoListener listener) {
				listener.onPushResumed(AlivcLivePusher.this);
			}
		});
	}

	public void stopPush() {
		pushing = false;
		post(new Event() {
			@Override
			public void send(AlivcLivePushInfoListener listener) {
				listener.onPushStoped(AlivcLivePusher.this);
			}
		});
	}

	public void destroy() {
		pushing = false;
		infoListener = null;
		errorListener = null;
		networkListener = null;
	}

	/**
	 * Only flips a flag; there is no camera to switch.
	 */
	public void switchCamera() {
		frontCamera = !frontCamera;
	}

	/** The stand-in has no camera, so no flash. */
	public boolean isCameraSupportFlash() {
		return false;
	}

	/**
	 * This and the setters below only store the value; nothing here applies it to a stream.
	 */
	public void setFlash(boolean on) {
		this.flash = on;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public void setPushMirror(boolean mirror) {
		this.pushMirror = mirror;
	}

	public void setBeautyOn(boolean on) {
		this.beautyOn = on;
	}

	public void setBeautyBuffing(int value) {
		this.beautyBuffing = value;
	}

	public void setBeautyWhite(int value) {
		this.beautyWhite = value;
	}

	public void setBeautyRuddy(int value) {
		this.beautyRuddy = value;
	}
}
