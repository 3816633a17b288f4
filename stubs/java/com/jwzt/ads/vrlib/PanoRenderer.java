// Part of the panorama (VR) player stand-in (com.jwzt.ads.vrlib): steps through the picture filters.
package com.jwzt.ads.vrlib;

import com.jwzt.ads.vrlib.filters.advanced.FilterType;

public class PanoRenderer {
	private int filterIndex;

	public void switchFilter() {
		filterIndex = (filterIndex + 1) % FilterType.values().length;
	}

	public FilterType getFilter() {
		return FilterType.values()[filterIndex];
	}
}
