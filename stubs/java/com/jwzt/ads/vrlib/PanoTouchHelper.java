// Part of the panorama (VR) player stand-in (com.jwzt.ads.vrlib): keeps the page's controller; touches turn
// nothing (no picture is drawn), and a screenshot is not taken.
package com.jwzt.ads.vrlib;

import android.view.MotionEvent;

import com.zenbefen.android.factory.vr.PanoUIController;

public class PanoTouchHelper {
	private PanoUIController panoUIController;

	public void setPanoUIController(PanoUIController controller) {
		this.panoUIController = controller;
	}

	boolean handleTouchEvent(MotionEvent event) {
		return false;
	}

	public void shotScreen() {
	}
}
