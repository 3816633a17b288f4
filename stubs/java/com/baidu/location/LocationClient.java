// Stand-in for the Baidu location SDK's client (com.baidu.location): start() answers once, on the main looper,
// with the device's last known position from Android's LocationManager (GPS, then network, then passive, typed as a
// GPS, network or cached fix), or with null when there is none or location permission is missing. No address is looked up.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDAbstractLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = lastKnown();
				for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation lastKnown() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
		int[] types = {BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation, BDLocation.TypeCacheLocation};
		for (int i = 0; i < providers.length; i++) {
			try {
				Location location = manager.getLastKnownLocation(providers[i]);
				if (location != null) {
					BDLocation fix = new BDLocation();
					fix.setLocType(types[i]);
					// The Android coordinates pass through unconverted, while the Baidu SDK
					// reports positions in its own coordinate system (GCJ-02 or BD-09, as set in
					// its options), so points can be hundreds of metres apart.
					fix.setLatitude(location.getLatitude());
					fix.setLongitude(location.getLongitude());
					return fix;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission, or no such provider: try the next one
			}
		}
		return null;
	}
}
