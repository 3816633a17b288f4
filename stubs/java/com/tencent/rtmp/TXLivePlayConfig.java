// Stand-in for the Tencent live SDK's play settings (com.tencent.rtmp): keeps what it is given.
package com.tencent.rtmp;

public class TXLivePlayConfig {
	private boolean autoAdjustCacheTime;
	private float minAutoAdjustCacheTime;
	private float maxAutoAdjustCacheTime;

	public void setAutoAdjustCacheTime(boolean auto) {
		this.autoAdjustCacheTime = auto;
	}

	public void setMinAutoAdjustCacheTime(float seconds) {
		this.minAutoAdjustCacheTime = seconds;
	}

	public void setMaxAutoAdjustCacheTime(float seconds) {
		this.maxAutoAdjustCacheTime = seconds;
	}
}
