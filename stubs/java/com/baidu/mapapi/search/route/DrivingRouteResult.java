// Stand-in for the Baidu route search's driving result (com.baidu.mapapi.search): the routes found, null when none.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRouteResult {
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
