// Stand-in for the Baidu route search (com.baidu.mapapi.search): there is no route service here, so every
// search answers, on the main looper, with a result that has no routes.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(PlanNode from, PlanNode to) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(new DrivingRouteResult(null));
				}
			}
		});
		return true;
	}

	public boolean transitSearch(PlanNode from, PlanNode to) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(new TransitRouteResult(null));
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(PlanNode from, PlanNode to) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(new WalkingRouteResult(null));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
