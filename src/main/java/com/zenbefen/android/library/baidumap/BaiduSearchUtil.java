/*
 * Holds one shared RoutePlanSearch and one DistrictSearch for the whole process and passes their
 * asynchronous answers to listeners that callers supply. A caller first runs initRoutePlan or
 * initDistrictSearchEngine, which creates a new search object and stores the listener, and then
 * calls getRoutePlan or getDistrictSearchResult. The SDK answers later through the adapter
 * registered at init. Because the instance is shared, a second init replaces the earlier listener
 * for every caller.
 */
package com.zenbefen.android.library.baidumap;

import android.content.Context;

import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * Route planning (drive, transit, walk) and district outline searches on the map SDK; the answers
 * go to the listener that the init call names. onDestory releases both searches; init again to
 * search again.
 */
public class BaiduSearchUtil {

    /**
     * Values for getRoutePlan's type argument; only 1 and 2 are compared, so 0 and any other
     * number all fall through to walking.
     */
    public static final int ROUTE_WALK = 0;
    public static final int ROUTE_TRANSIT = 1;
    public static final int ROUTE_DRIVE = 2;

    public interface SearchRoutePlanListener {
        void getDrivingRouteResult(DrivingRouteResult result);

        void getTransitRouteResult(TransitRouteResult result);

        void getWalkingRouteResult(WalkingRouteResult result);

        void getMassTransitRouteResult(MassTransitRouteResult result);
    }

    public interface DistricSearchResultListener {
        void getDistrictResult(DistrictResult districtResult);
    }

    /**
     * Created lazily and shared by every caller; getInstance guards creation with the class lock.
     */
    private static BaiduSearchUtil instance;

    private final Context mContext;
    private BaiduMapUtils mapUtils;
    private RoutePlanSearch routePlanSearch;
    private DistrictSearch districtSearch;
    private boolean showRouteOnMap;
    /**
     * The adapters read this field when an answer arrives, not at init time, so a later
     * initRoutePlan or onDestory changes where a pending answer goes; once it is null, answers are
     * dropped.
     */
    private SearchRoutePlanListener routePlanListener;
    private DistricSearchResultListener districtListener;

    private BaiduSearchUtil(Context context) {
        // Only the application context is kept, so the singleton holds no Activity; the context
        // passed to later getInstance calls is ignored.
        this.mContext = context.getApplicationContext();
    }

    public static synchronized BaiduSearchUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BaiduSearchUtil(context);
        }
        return instance;
    }

    /** The map that the planned routes belong to. */
    public void setMapUtilToSearch(BaiduMapUtils mapUtils) {
        this.mapUtils = mapUtils;
    }

    public void initRoutePlan(boolean showRouteOnMap, SearchRoutePlanListener listener) {
        this.showRouteOnMap = showRouteOnMap;
        this.routePlanListener = listener;
        // The old search is destroyed before it is replaced, so repeated init calls leave only one
        // live RoutePlanSearch.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // A null result is passed on unchanged; only the listener is checked here, unlike
                // the district path.
                if (routePlanListener != null) {
                    routePlanListener.getWalkingRouteResult(result);
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                if (routePlanListener != null) {
                    routePlanListener.getTransitRouteResult(result);
                }
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                if (routePlanListener != null) {
                    routePlanListener.getMassTransitRouteResult(result);
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (routePlanListener != null) {
                    routePlanListener.getDrivingRouteResult(result);
                }
            }
        });
    }

    /**
     * Plans from start to end: type 2 drives, 1 takes transit, anything else walks. Nothing
     * happens before initRoutePlan or without both points.
     */
    public void getRoutePlan(PlanNode start, PlanNode end, int type) {
        // Without an engine or either endpoint the call returns with no listener call, so the
        // caller gets no error signal.
        if (routePlanSearch == null || start == null || end == null) {
            return;
        }
        if (type == ROUTE_DRIVE) {
            routePlanSearch.drivingSearch(start, end);
        } else if (type == ROUTE_TRANSIT) {
            routePlanSearch.transitSearch(start, end);
        } else {
            routePlanSearch.walkingSearch(start, end);
        }
    }

    public void initDistrictSearchEngine(DistricSearchResultListener listener) {
        this.districtListener = listener;
        // Same replace-and-destroy order as the route search, so only one DistrictSearch stays
        // alive.
        if (districtSearch != null) {
            districtSearch.destroy();
        }
        districtSearch = DistrictSearch.newInstance();
        districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult result) {
                // A null district result is dropped here, so the listener never receives null.
                if (districtListener != null && result != null) {
                    districtListener.getDistrictResult(result);
                }
            }
        });
    }

    /** Looks up the outline of a district by its name; nothing happens before initDistrictSearchEngine. */
    public void getDistrictSearchResult(String regionName) {
        // A null name is ignored without any signal, but an empty name is still sent to the SDK.
        if (districtSearch != null && regionName != null) {
            districtSearch.searchDistrict(regionName);
        }
    }

    /**
     * Each search is destroyed and then nulled, so a second call does nothing more; the singleton
     * itself survives and init must run again before the next search.
     */
    public void onDestory() {
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
        if (districtSearch != null) {
            districtSearch.destroy();
            districtSearch = null;
        }
        routePlanListener = null;
        districtListener = null;
        mapUtils = null;
    }
}
