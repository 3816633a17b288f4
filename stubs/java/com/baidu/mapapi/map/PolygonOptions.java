// Stand-in for the Baidu map SDK's polygon description (com.baidu.mapapi).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stroke and fill have no getters here, unlike the SDK.
 */
public class PolygonOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<>();
	private Stroke stroke;
	private int fillColor;

	public PolygonOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public PolygonOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
