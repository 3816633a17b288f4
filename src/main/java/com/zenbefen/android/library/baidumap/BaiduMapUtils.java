/*
 * Wraps one MapView and the BaiduMap taken from it when the wrapper is built. It adds single zoom
 * steps, a one-shot location request and the map view's lifecycle calls. Each getInstance call
 * builds a new wrapper rather than returning a shared one, so the caller keeps its own reference.
 * The host screen must forward onResume, onPause and onDestroy so the map view follows the
 * screen's lifecycle.
 */
package com.zenbefen.android.library.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

/**
 * One map view's helper: its map, zooming, the device's location and the map view's lifecycle.
 */
public class BaiduMapUtils {

    /**
     * Called only with a non-null fix; a failed request never reaches it.
     */
    public interface LocationListener {
        void getLocationSuccess(BDLocation bdLocation);
    }

    private final MapView mMapView;
    private final BaiduMap mBaiduMap;

    private BaiduMapUtils(MapView mapView) {
        this.mMapView = mapView;
        // The map is fetched once here, and getBaiduMap returns this same object for the wrapper's
        // whole life.
        this.mBaiduMap = mapView.getMap();
    }

    public static BaiduMapUtils getInstance(MapView mapView) {
        return new BaiduMapUtils(mapView);
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    public MapView getMapView() {
        return mMapView;
    }

    public void mapZoomIn() {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public void mapZoomOut() {
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /**
     * Asks for the device's location once; the listener hears only of a fix.
     */
    public void getLocation(final LocationListener listener) {
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // A null listener does not cancel the request, so LocationUtil still stores the
                // fix in Variable.
                if (listener != null && location != null) {
                    listener.getLocationSuccess(location);
                }
            }

            // A failure is swallowed here, so a caller waiting on the listener gets no call at
            // all.
            @Override
            public void onReceiveLocationFail() {
            }
        });
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onDestroy() {
        mMapView.onDestroy();
    }
}
