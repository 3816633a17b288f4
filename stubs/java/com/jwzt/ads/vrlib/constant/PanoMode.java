// Stand-in for the panorama (VR) player library's modes (com.jwzt.ads.vrlib): display and interaction modes.
package com.jwzt.ads.vrlib.constant;

public enum PanoMode {
	SINGLE_SCREEN, DUAL_SCREEN, MOTION, TOUCH
}
