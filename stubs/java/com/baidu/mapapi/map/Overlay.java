// Stand-in for the Baidu map SDK's overlay on the map (com.baidu.mapapi): what was added, until removed.
package com.baidu.mapapi.map;

public class Overlay {
	private final BaiduMap map;
	private final OverlayOptions options;

	Overlay(BaiduMap map, OverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public OverlayOptions getOptions() {
		return options;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
