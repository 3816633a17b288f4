/*
 * Each call builds its own LocationClient on the application context, registers a listener and
 * starts the client. The first answer unregisters the listener and stops that client, so one call
 * yields at most one callback. Only the listed fix types count as success; any other type, or a
 * null location, goes to onReceiveLocationFail. On success the shared Variable fields are updated
 * before the listener runs.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;

/**
 * Asks for the current position once. A fix is kept in Variable (LAT, LNG and the address parts
 * the fix carries) before the listener hears of it; no fix means onReceiveLocationFail.
 */
public class LocationUtil {

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        final LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is shut down before any checks, so it stops on the failure path too.
                client.unRegisterLocationListener(this);
                client.stop();
                // A null location gets type 0, which is not one of the accepted types.
                int type = location == null ? 0 : location.getLocType();
                if (location == null || (type != BDLocation.TypeGpsLocation
                        && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation
                        && type != BDLocation.TypeCacheLocation
                        && type != BDLocation.TypeOffLineLocationNetworkFail)) {
                    if (listener != null) {
                        listener.onReceiveLocationFail();
                    }
                    return;
                }
                // Latitude and longitude are always overwritten and stored as text, e.g. 39.9
                // becomes "39.9".
                Variable.LAT = String.valueOf(location.getLatitude());
                Variable.LNG = String.valueOf(location.getLongitude());
                // Address parts are overwritten only when present, so a fix without a city keeps
                // the city name from an earlier fix.
                if (location.getProvince() != null) {
                    Variable.LOCATION_PROVINCE_NAME = location.getProvince();
                }
                if (location.getCity() != null) {
                    Variable.LOCATION_CITY_NAME = location.getCity();
                }
                if (location.getDistrict() != null) {
                    Variable.LOCATION_DISTRICT_NAME = location.getDistrict();
                }
                if (location.getAddrStr() != null) {
                    Variable.LOCATION_ADDRESS = location.getAddrStr();
                }
                if (listener != null) {
                    listener.onReceiveLocationSuccess(location);
                }
            }
        });
        client.start();
    }
}
