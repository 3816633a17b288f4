// Stand-in for the Baidu map SDK's gesture settings (com.baidu.mapapi).
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean overlookingGesturesEnabled = true;
	private boolean rotateGesturesEnabled = true;

	/**
	 * Only stored here; the SDK turns the map's overlook gesture on or off.
	 */
	public void setOverlookingGesturesEnabled(boolean enabled) {
		this.overlookingGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		this.rotateGesturesEnabled = enabled;
	}
}
