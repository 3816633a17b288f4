// Stand-in for the panorama (VR) player library's player states (com.jwzt.ads.vrlib).
package com.jwzt.ads.vrlib.constant;

public enum PanoStatus {
	IDLE, PREPARING, PLAYING, PAUSED_BY_USER, STOPPED, ERROR
}
