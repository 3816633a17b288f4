// Stand-in for the panorama (VR) player library's view wrapper (com.jwzt.ads.vrlib): binds to the page's
// GLSurfaceView (draws nothing into it) and hands out the player, touch, status and renderer helpers.
package com.jwzt.ads.vrlib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.jwzt.ads.vrlib.constant.PanoStatus;

public class PanoVRViewWrapper {

	private final PanoStatusHelper statusHelper = new PanoStatusHelper();
	private final PanoTouchHelper touchHelper = new PanoTouchHelper();
	private final PanoRenderer renderer = new PanoRenderer();
	private final PanoVRMediaPlayerWrapper mediaPlayer = new PanoVRMediaPlayerWrapper(statusHelper);
	private GLSurfaceView glSurfaceView;
	private boolean pausedByLifecycle;

	private PanoVRViewWrapper(Context context) {
	}

	public static PanoVRViewWrapper with(Context context) {
		return new PanoVRViewWrapper(context);
	}

	public PanoVRViewWrapper setGlSurfaceView(GLSurfaceView glSurfaceView) {
		this.glSurfaceView = glSurfaceView;
		return this;
	}

	public PanoVRViewWrapper init() {
		return this;
	}

	public PanoTouchHelper getTouchHelper() {
		return touchHelper;
	}

	public PanoStatusHelper getStatusHelper() {
		return statusHelper;
	}

	public PanoVRMediaPlayerWrapper getMediaPlayer() {
		return mediaPlayer;
	}

	public PanoRenderer getRenderer() {
		return renderer;
	}

	public boolean handleTouchEvent(MotionEvent event) {
		return touchHelper.handleTouchEvent(event);
	}

	/** Pauses a playing video; onResume plays it again. */
	public void onPause() {
		if (statusHelper.getPanoStatus() == PanoStatus.PLAYING) {
			mediaPlayer.pause();
			pausedByLifecycle = true;
		}
	}

	public void onResume() {
		if (pausedByLifecycle) {
			pausedByLifecycle = false;
			mediaPlayer.start();
		}
	}

	public void releaseResources() {
		mediaPlayer.release();
	}

	public void release() {
		mediaPlayer.release();
		glSurfaceView = null;
	}
}
