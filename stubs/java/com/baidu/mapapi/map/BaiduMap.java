// Stand-in for the Baidu map SDK's map (com.baidu.mapapi): draws no tiles; keeps the overlays and markers added
// to it and its status (centre, zoom within the zoom limits), and tells the listeners of status changes, marker
// clicks, touches and taps.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final List<Overlay> overlays = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12);
	private float maxZoom = 21;
	private float minZoom = 3;
	private boolean myLocationEnabled;
	private boolean infoWindowShown;
	private boolean loaded;
	private OnMapLoadedCallback onMapLoadedCallback;
	private OnMapTouchListener onMapTouchListener;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapStatusChangeListener onMapStatusChangeListener;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		this.maxZoom = max;
		this.minZoom = min;
		applyStatus(new MapStatusUpdate(null, mapStatus.zoom));
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		applyStatus(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Jumps at once, calling start, change and finish back to back, while the Baidu SDK
		// animates the change and calls onMapStatusChange along the way.
		applyStatus(update);
	}

	private void applyStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : mapStatus.target;
		float zoom = update.zoom != null ? update.zoom : mapStatus.zoom + update.zoomBy;
		zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
		mapStatus = new MapStatus(target, zoom);
		if (onMapStatusChangeListener != null) {
			onMapStatusChangeListener.onMapStatusChangeStart(mapStatus);
			onMapStatusChangeListener.onMapStatusChange(mapStatus);
			onMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions ? new Marker(this, (MarkerOptions) options) : new Overlay(this, options);
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	public List<Overlay> getOverlays() {
		return new ArrayList<>(overlays);
	}

	public void clear() {
		overlays.clear();
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		this.onMapLoadedCallback = callback;
		if (loaded && callback != null) {
			callback.onMapLoaded();
		}
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		this.onMapTouchListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.onMapStatusChangeListener = listener;
	}

	/** The map view is laid out. */
	void loaded() {
		if (!loaded) {
			loaded = true;
			if (onMapLoadedCallback != null) {
				onMapLoadedCallback.onMapLoaded();
			}
		}
	}

	/** A touch on the map view: passed to the touch listener; a tap also goes to the click listener. */
	void touched(MotionEvent event) {
		if (onMapTouchListener != null) {
			onMapTouchListener.onTouch(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP && onMapClickListener != null) {
			// Reports the map centre as the tapped point, and does so on any ACTION_UP, even at
			// the end of a drag; the Baidu SDK gives the coordinate under the finger of a tap.
			onMapClickListener.onMapClick(mapStatus.target);
		}
	}

	/** A tap on a marker. */
	public boolean clickMarker(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}
}
