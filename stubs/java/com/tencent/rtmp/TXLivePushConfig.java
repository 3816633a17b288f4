// Stand-in for the Tencent live SDK's push settings (com.tencent.rtmp): keeps what it is given.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
	private boolean pureAudio;
	private boolean autoAdjustBitrate;
	private int hardwareAcceleration;
	private int homeOrientation;
	private int videoBitrate;
	private int minVideoBitrate;
	private int maxVideoBitrate;
	private int pauseFlag;
	private Bitmap pauseImg;
	private int pauseImgTime;
	private int pauseImgFps;
	private boolean touchFocus;
	private int beautyLevel;
	private int whiteningLevel;
	private int ruddyLevel;

	public void enablePureAudioPush(boolean enable) {
		this.pureAudio = enable;
	}

	public void setAutoAdjustBitrate(boolean enable) {
		this.autoAdjustBitrate = enable;
	}

	public void setBeautyFilter(int beautyLevel, int whiteningLevel, int ruddyLevel) {
		this.beautyLevel = beautyLevel;
		this.whiteningLevel = whiteningLevel;
		this.ruddyLevel = ruddyLevel;
	}

	public void setHardwareAcceleration(int mode) {
		this.hardwareAcceleration = mode;
	}

	public void setHomeOrientation(int orientation) {
		this.homeOrientation = orientation;
	}

	public void setVideoBitrate(int bitrate) {
		this.videoBitrate = bitrate;
	}

	public void setMinVideoBitrate(int bitrate) {
		this.minVideoBitrate = bitrate;
	}

	public void setMaxVideoBitrate(int bitrate) {
		this.maxVideoBitrate = bitrate;
	}

	public void setPauseFlag(int flag) {
		this.pauseFlag = flag;
	}

	public void setPauseImg(Bitmap bitmap) {
		this.pauseImg = bitmap;
	}

	public void setPauseImg(int time, int fps) {
		this.pauseImgTime = time;
		this.pauseImgFps = fps;
	}

	public void setTouchFocus(boolean touchFocus) {
		this.touchFocus = touchFocus;
	}
}
