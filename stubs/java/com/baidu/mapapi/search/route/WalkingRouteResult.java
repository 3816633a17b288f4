// Stand-in for the Baidu route search's walking result (com.baidu.mapapi.search): the routes found, null when none.
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteResult {
	private final List<WalkingRouteLine> routeLines;

	WalkingRouteResult(List<WalkingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
