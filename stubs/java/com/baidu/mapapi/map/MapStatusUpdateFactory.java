// Stand-in for the Baidu map SDK's camera change factory (com.baidu.mapapi).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status.target, status.zoom);
	}

	/** Centres on the bounds; the zoom stays. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		// The Baidu SDK also sets a zoom that fits the bounds.
		return new MapStatusUpdate(bounds.getCenter(), null);
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, null, 1);
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(null, null, -1);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}
}
