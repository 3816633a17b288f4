/*
 * Wraps a Baidu map view so that data beans show as clustered markers, district outlines can be
 * drawn, and cluster taps and map touches reach a listener. A constructor configures the map and a
 * ClusterManager. addMarkers loads the items and calls setListeners, which connects the manager to
 * map events. The showState flag records that a cluster tap was reported; the next map touch
 * clears it and is reported in turn. The owner forwards lifecycle events through resume, pause and
 * destory.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.MotionEvent;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.district.DistrictResult;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;

import java.util.ArrayList;
import java.util.List;

public class HarvestMapMarkerClusterUtil {
	protected Context mContext;
	/**
	 * addMarkers replaces all of its items at once.
	 */
	protected ClusterManager<MyItem> mClusterManager;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Target status built in a constructor and applied again once the map finishes loading.
	 */
	private MapStatus ms;
	private BaiduSearchUtil mBaiduSearchUtil;
	private MapMarkerClusterListener listener;
	/**
	 * True from a reported cluster tap until the next map touch; while it is set, further cluster
	 * taps are not reported.
	 */
	private boolean showState;
	private OnMapLoadedListener loadedListener;
	
	/**
	 * Opens at zoom 5 around the given point, limits zoom to the range 5–19, and turns off the
	 * overlook and rotate gestures.
	 */
	public HarvestMapMarkerClusterUtil(Context context, MapView mapView, double mCurrentLantitude, double mCurrentLongitude) {
		mContext = context;
        mMapView = mapView;
        ms = new MapStatus.Builder().target(new LatLng(mCurrentLantitude, mCurrentLongitude)).zoom(5).build();
        mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
		// The status is animated now and animated again in mapLoadedCallback.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
		mBaiduMap.setMaxAndMinZoomLevel(19, 5);
		mClusterManager = new ClusterManager<MyItem>(context, mBaiduMap);
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);// 设置是否允许俯视手势
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		mBaiduMap.setMyLocationEnabled(true);// 设置是否显示定位图层
		mMapView.showZoomControls(false);// 设置地图控件显示和隐藏
		mBaiduSearchUtil=BaiduSearchUtil.getInstance(mContext);
	}
	
	/**
	 * Same setup with caller-chosen zoom limits and no fixed zoom; the status is applied only when
	 * the map loads, and loadedListener is told afterwards.
	 */
	public HarvestMapMarkerClusterUtil(Context context, MapView mapView,final double mCurrentLantitude,final double mCurrentLongitude,int minZoom,int maxZoom,OnMapLoadedListener loadedListener) {
		mContext = context;
		mMapView = mapView;
		this.loadedListener = loadedListener;
        ms = new MapStatus.Builder().target(new LatLng(mCurrentLantitude, mCurrentLongitude)).build();
        mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
		// The SDK call takes the maximum first, then the minimum.
		mBaiduMap.setMaxAndMinZoomLevel(maxZoom, minZoom);
		mClusterManager = new ClusterManager<MyItem>(context, mBaiduMap);
		mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);// 设置是否允许俯视手势
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		mBaiduMap.setMyLocationEnabled(true);// 设置是否显示定位图层
		mMapView.showZoomControls(false);// 设置地图控件显示和隐藏
		mBaiduSearchUtil=BaiduSearchUtil.getInstance(mContext);
	}
	
	/**
	 * Field initializers run before the constructor body, so this callback already exists when the
	 * constructors register it.
	 */
	BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
		@Override
		public void onMapLoaded() {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
			if (loadedListener != null)
				loadedListener.mapLoaded();
		}
	};
	
	
	public void addMarkers(ArrayList<ModHarvestDataBean> listdata) {
		// Old items are cleared first, so a null or empty list leaves the map with no clustered
		// items.
		mClusterManager.clearItems();
		List<MyItem> items = new ArrayList<MyItem>();
		if (listdata != null && listdata.size() > 0) {
			for (ModHarvestDataBean bean : listdata) {
				items.add(new MyItem(bean));
			}
			mClusterManager.addItems(items);
			try{
				// Any exception thrown by cluster() is discarded silently.
				mClusterManager.cluster();
			}catch(Exception e){
				
			}
		}
		// Runs even for an empty list, so map events still reach the manager.
		setListeners();
	}

	protected void setListeners() {
		// The manager receives map status changes and marker clicks, so it can regroup markers as
		// the map moves and handle marker taps.
		mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
		mBaiduMap.setOnMarkerClickListener(mClusterManager);
		
		mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
			@Override
			public boolean onClusterClick(Cluster<MyItem> cluster) {
				// Only the first cluster tap after a map touch is reported; showState is set
				// before the size check.
				if(listener != null && !showState){
					showState = true;
					if (cluster != null && cluster.getSize() > 0) {
						ArrayList<ModHarvestDataBean> listShow = new ArrayList<>();
						ArrayList<ModHarvestDataBean> listLive = new ArrayList<>();
						for (MyItem item : cluster.getItems()) {
							if("1".equals(item.getData().getHas_live())) {
								listLive.add(item.getData());
							}else{
								listShow.add(item.getData());
							}
						}
						// Live items (has_live "1") go first and each group keeps its order: A(0),
						// B(1), C(0) becomes B, A, C.
						if(listLive.size()>0)
							listShow.addAll( 0,listLive);
						listener.onClusterClickCallBack(listShow);
					}
				}
				return false;
			}
		});
		
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				// A touch is reported only while a cluster report is outstanding, and the flag is
				// then cleared.
				if(listener != null && showState){//地图触发此事件，需判断是显示列表时
					showState = false;
					listener.onMapClickCallBack();
				}
			}
		});
	}

	public void resume() {
		mMapView.onResume();
	}

	public void pause() {
		mMapView.onPause();
	}

	public void destory() {
		// Destroys the map view and shuts down the search helper.
		mMapView.onDestroy();
		if (mBaiduSearchUtil != null)
			mBaiduSearchUtil.onDestory();
	}

	/**
	 * 调用百度API，在百度地图中绘制命定行政区域的区域范围
	 * @param regionName 行政区域名称
	 * @param color 绘制的区域边框的颜色
	 * @param zoom 缩放比例值
	 */
	public void setDistrictSearch(String regionName, final int color, final float zoom) {
		// The result listener is registered before the search starts, so it is in place when the
		// reply arrives.
		mBaiduSearchUtil.initDistrictSearchEngine(new BaiduSearchUtil.DistricSearchResultListener() {
			@Override
			public void getDistrictResult(DistrictResult districtResult) {
				LatLng latLng = districtResult.getCenterPt();
				String cityName = districtResult.getCityName();
				List<List<LatLng>> polyLines = districtResult.getPolylines();
				// Without outline data nothing is drawn and the camera does not move.
				if (polyLines == null) {
					return;
				}
				PolygonOptions polygonOptions;
				// The bounds include every point of every outline, so the whole district fits in
				// view.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (List<LatLng> polyline : polyLines) {
					polygonOptions = new PolygonOptions().points(polyline).stroke(new Stroke(1, color))
							.fillColor(0x66bef1d7);
					mBaiduMap.addOverlay(polygonOptions);
					for (LatLng latLng2 : polyline) {
						builder.include(latLng2);
					}
				}
				// The view first fits the bounds, then zooms to the requested level around the
				// fitted centre.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
			}
		});
		mBaiduSearchUtil.getDistrictSearchResult(regionName);
	}
	
	public void setMapMakerListener(MapMarkerClusterListener listener){
		this.listener = listener;
	}
	
	/**
	 * Cluster item wrapping one data bean together with its Baidu coordinates.
	 */
	public class MyItem implements ClusterItem {
		private final LatLng mPosition;
		private ModHarvestDataBean mBean;

		public MyItem(ModHarvestDataBean modHarvestDataBean) {
			mBean = modHarvestDataBean;
			// Empty coordinates become 0; text that is not a number throws NumberFormatException
			// here.
			mPosition = new LatLng(Double.parseDouble(Util.isEmpty(mBean.getBaidu_latitude()) ? "0":mBean.getBaidu_latitude()), 
					Double.parseDouble(Util.isEmpty(mBean.getBaidu_longitude()) ? "0":mBean.getBaidu_longitude()));
		}
		
		public ModHarvestDataBean getData(){
			return mBean;
		}

		@Override
		public LatLng getPosition() {
			return mPosition;
		}
		
		@Override
		public BitmapDescriptor getBitmapDescriptor() {
			// Every item uses the same marker drawable.
			return BitmapDescriptorFactory.fromResource(R.drawable.harvest_menu_sub2);
		}
	}

	/**
	 * Called after the map has loaded and the stored status has been applied; only the
	 * seven-argument constructor sets it.
	 */
	public interface OnMapLoadedListener {
		public void mapLoaded();
	}

	/**
	 * onClusterClickCallBack receives the tapped cluster's beans with live ones first;
	 * onMapClickCallBack is called on the next map touch.
	 */
	public interface MapMarkerClusterListener {
		public void onMapClickCallBack();
		public void onClusterClickCallBack(ArrayList<ModHarvestDataBean> listdata);
	}
}
