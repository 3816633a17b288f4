// Part of the panorama (VR) player stand-in (com.jwzt.ads.vrlib): the current display, interaction and player state.
package com.jwzt.ads.vrlib;

import com.jwzt.ads.vrlib.constant.PanoMode;
import com.jwzt.ads.vrlib.constant.PanoStatus;

public class PanoStatusHelper {
	private PanoMode disPlayMode = PanoMode.SINGLE_SCREEN;
	private PanoMode interactiveMode = PanoMode.TOUCH;
	private PanoStatus status = PanoStatus.IDLE;

	public void setPanoDisPlayMode(PanoMode mode) {
		this.disPlayMode = mode;
	}

	public PanoMode getPanoDisPlayMode() {
		return disPlayMode;
	}

	public void setPanoInteractiveMode(PanoMode mode) {
		this.interactiveMode = mode;
	}

	public PanoMode getPanoInteractiveMode() {
		return interactiveMode;
	}

	public PanoStatus getPanoStatus() {
		return status;
	}

	void setPanoStatus(PanoStatus status) {
		this.status = status;
	}
}
