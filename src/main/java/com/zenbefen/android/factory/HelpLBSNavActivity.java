/*
 * Shows a Baidu map route from the device's current location to a destination whose name, latitude
 * and longitude come from the launching bundle. onCreate binds the views, wires the map and
 * route-search helpers, reads the destination and asks for a location fix. The first fix that
 * arrives sets the start node and searches for a route in the checked travel mode. Results come
 * back through the route listener callbacks. The first route line's distance, duration and, for
 * transit, taxi fare are written to the info and fee text views, and switching mode clears them
 * and searches again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

/**
 * Acts as the map-click, location and route-plan listener for its own helpers, so all results land
 * in this activity.
 */
public class HelpLBSNavActivity extends BaseSimpleActivity implements BaiduMap.OnMapClickListener, BaiduMapUtils.LocationListener, BaiduSearchUtil.SearchRoutePlanListener {
    private RelativeLayout mHeader;// 头部
    private RadioGroup mGroup;
    private RadioButton mDriveBtn, mTransitBtn, mWalkBtn;// 驾车 公交 步行

    private TextView mName, mInfo, mFee;// 地址名称 说明
    private Button mapZoomDown, mapZoomUp;//缩小 放大
    private ImageView mLocationBtn, mBackBtn;// 定位 后退
    private MapView mMapView;

    private BaiduMapUtils mBaiduMapUtils;// 地图工具
    private BaiduMap mBaiduMap;

    private BaiduSearchUtil mBaiduSearchUtil;// 路径规划工具
    /**
     * sNode is the start, replaced on every location fix; eNode is the destination and stays null
     * when lat or lng is empty.
     */
    private PlanNode sNode, eNode;

    /**
     * Only the first fix triggers a search; later fixes, such as from the location button, just
     * replace sNode.
     */
    private boolean isRequest = true;//判断是否是第一次定位请求搜索
    private String name = "";
    private String lat = "";
    private String lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_lbs_nav, false);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);


        getViews();

        mHeader.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        mHeader.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);


        setListeners();

//initData
        name = bundle.getString("name");
        lat = bundle.getString("lat");
        lng = bundle.getString("lng");


        mName.setText("我的位置   → " + name);


        // Only emptiness is checked, so non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (!Util.isEmpty(lat) && !Util.isEmpty(lng)) {
            eNode = PlanNode.withLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
        }

        // The result arrives asynchronously in getLocationSuccess.
        getMyLocation();
    }

    private void getViews() {

        mHeader = (RelativeLayout) findViewById(R.id.detail_header);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeader.getLayoutParams();
        // The layout params object is changed in place, which works here because the first layout
        // pass has not run yet.
        params.topMargin = barHeight;

        mGroup = (RadioGroup) findViewById(R.id.lbs_nav_group);
        mDriveBtn = (RadioButton) findViewById(R.id.lbs_nav_drive_btn);
        mTransitBtn = (RadioButton) findViewById(R.id.lbs_nav_transit_btn);
        mWalkBtn = (RadioButton) findViewById(R.id.lbs_nav_walk_btn);

        mName = (TextView) findViewById(R.id.lbs_nav_name);
        mInfo = (TextView) findViewById(R.id.lbs_nav_info);
        mFee = (TextView) findViewById(R.id.lbs_nav_fee);


        mapZoomDown = (Button) findViewById(R.id.map_zoomdown);
        mapZoomUp = (Button) findViewById(R.id.map_zoomup);

        mLocationBtn = (ImageView) findViewById(R.id.lbs_nav_location);

        mBackBtn = (ImageView) findViewById(R.id.detail_header_left);


        mMapView = (MapView) findViewById(R.id.map_view);
        mBaiduMapUtils = BaiduMapUtils.getInstance(mMapView);
        mBaiduMap = mBaiduMapUtils.getBaiduMap();

        mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
        // The search helper draws its routes through the same map helper that owns mMapView.
        mBaiduSearchUtil.setMapUtilToSearch(mBaiduMapUtils);
        mBaiduSearchUtil.initRoutePlan(true, this);
    }

    private void setListeners() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);

                finish();
            }
        });

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing first means a search that returns no route leaves blank fields rather
                // than the previous mode's numbers.
                mFee.setText("");
                mInfo.setText("");
                getRouteResult();
            }
        });

        mapZoomDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);

                mBaiduMapUtils.mapZoomOut();
            }
        });
        mapZoomUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);

                mBaiduMapUtils.mapZoomIn();
            }
        });

        mLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);

                // Because isRequest is already false, this only refreshes sNode and the new start
                // is used on the next mode change.
                getMyLocation();
            }
        });
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    private void getMyLocation() {
        mBaiduMapUtils.getLocation(this);
    }

    @Override
    public void onPause() {
        // The map helper is paused before the activity's own pause and resumed before its own
        // resume.
        mBaiduMapUtils.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mBaiduMapUtils.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mBaiduMapUtils.onDestroy();
        // Both helpers are released before the base class tears down.
        mBaiduSearchUtil.onDestory();

        super.onDestroy();
    }

    private void showTotalPrice(float distance, float during, float fee) {
        // Example: distance 12340 and duration 1800 give formatDuring(1800000) followed by
        // round(12.34, 2), shown as 12.34km. The duration is multiplied by 1000 before formatting,
        // and a zero distance or duration blanks the line.
        if (distance > 0 && during > 0) {
            mInfo.setText(ConvertUtils.formatDuring(during * 1000) + "    " + (ConvertUtils.round(distance / 1000, 2)) + "km");
        } else {
            mInfo.setText("");
        }

        // The fee is concatenated as a float, so 23.5 shows as 23.5, between grey and orange font
        // spans.
        if (fee > 0) {
            mFee.setText(Html.fromHtml("<font color='#9b9b9b'>打车约</font><font color='#ecaa46'>" + fee + "</font><font color='#9b9b9b'>元</font>"));
        } else {
            mFee.setText("");
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map closes the open info window.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public void getLocationSuccess(BDLocation bdLocation) {
        // Every fix overwrites the start point, even after the first search.
        sNode = PlanNode.withLocation(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));

        if (isRequest) {
            isRequest = false;
            getRouteResult();
        }
    }

    // route type: 2 drive, 1 transit, 0 walk
    private void getRouteResult() {
        // The mode code passed is 2 for drive, 1 for transit and 0 for walk, and walking is also
        // used when no button is checked.
        if (mDriveBtn.isChecked()) {
            mBaiduSearchUtil.getRoutePlan(sNode, eNode, 2);
        } else if (mTransitBtn.isChecked()) {
            mBaiduSearchUtil.getRoutePlan(sNode, eNode, 1);
        } else {
            mBaiduSearchUtil.getRoutePlan(sNode, eNode, 0);
        }
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void getDrivingRouteResult(DrivingRouteResult result) {
        // Only the first route line is used, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        if (result.getRouteLines() != null) {
            DrivingRouteLine line = result.getRouteLines().get(0);
            if (line != null) {
                // Driving passes a fee of 0, so the fee text is cleared.
                showTotalPrice(line.getDistance(), line.getDuration(), 0);
            }
        }
    }

    @Override
    public void getTransitRouteResult(TransitRouteResult result) {
        if (result.getRouteLines() != null) {
            TransitRouteLine line = result.getRouteLines().get(0);
            if (line != null) {
                // Only transit lines carry taxi info, and without it the fee is 0 and hidden.
                showTotalPrice(line.getDistance(), line.getDuration(), line.getTaxitInfo() != null ? line.getTaxitInfo().getTotalPrice() : 0);
            }
        }
    }

    @Override
    public void getWalkingRouteResult(WalkingRouteResult result) {
        if (result.getRouteLines() != null) {
            WalkingRouteLine line = result.getRouteLines().get(0);
            if (line != null) {
                showTotalPrice(line.getDistance(), line.getDuration(), 0);
            }
        }
    }

    @Override
    public void getMassTransitRouteResult(MassTransitRouteResult result) {
    }
}
