// Stand-in for the panorama (VR) player library's picture filters (com.jwzt.ads.vrlib).
package com.jwzt.ads.vrlib.filters.advanced;

public enum FilterType {
	NORMAL
}
