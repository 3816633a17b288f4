// Stand-in for the Baidu route search's transit result (com.baidu.mapapi.search): the routes found, null when none.
package com.baidu.mapapi.search.route;

import java.util.List;

public class TransitRouteResult {
	private final List<TransitRouteLine> routeLines;

	TransitRouteResult(List<TransitRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
