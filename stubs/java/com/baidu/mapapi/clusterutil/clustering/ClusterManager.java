// Stand-in for the Baidu map cluster utility (com.baidu.mapapi.clusterutil): groups the items whose positions
// fall in the same grid cell (the cell shrinks as the zoom grows) and puts one marker per group on the map;
// a marker click is handed to the cluster click listener with its group.
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

	public interface OnClusterClickListener<T extends ClusterItem> {
		boolean onClusterClick(Cluster<T> cluster);
	}

	private final BaiduMap map;
	private final List<T> items = new ArrayList<>();
	private final Map<Marker, Cluster<T>> markers = new HashMap<>();
	private OnClusterClickListener<T> onClusterClickListener;

	public ClusterManager(Context context, BaiduMap map) {
		this.map = map;
	}

	public void addItems(Collection<T> newItems) {
		items.addAll(newItems);
	}

	public void clearItems() {
		items.clear();
	}

	public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
		this.onClusterClickListener = listener;
	}

	public void cluster() {
		for (Marker marker : markers.keySet()) {
			marker.remove();
		}
		markers.clear();
		MapStatus status = map.getMapStatus();
		double cell = 360.0 / Math.pow(2, Math.max(1, status.zoom));
		Map<String, List<T>> groups = new LinkedHashMap<>();
		for (T item : items) {
			LatLng p = item.getPosition();
			String key = Math.floor(p.latitude / cell) + ":" + Math.floor(p.longitude / cell);
			List<T> group = groups.get(key);
			if (group == null) {
				group = new ArrayList<>();
				groups.put(key, group);
			}
			group.add(item);
		}
		for (final List<T> group : groups.values()) {
			final LatLng position = group.get(0).getPosition();
			Cluster<T> cluster = new Cluster<T>() {
				@Override
				public LatLng getPosition() {
					return position;
				}

				@Override
				public Collection<T> getItems() {
					return group;
				}

				@Override
				public int getSize() {
					return group.size();
				}
			};
			// Every group, even a group of one item, shows its first item's picture, while the
			// Baidu cluster utility draws larger groups as a bubble showing the item count.
			Overlay overlay = map.addOverlay(new MarkerOptions().position(position).icon(group.get(0).getBitmapDescriptor()));
			markers.put((Marker) overlay, cluster);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Cluster<T> cluster = markers.get(marker);
		return cluster != null && onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		cluster();
	}
}
