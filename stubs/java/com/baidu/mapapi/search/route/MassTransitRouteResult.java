// Stand-in for the Baidu route search's masstransit result (com.baidu.mapapi.search): the routes found, null when none.
package com.baidu.mapapi.search.route;

import java.util.List;

public class MassTransitRouteResult {
	private final List<MassTransitRouteLine> routeLines;

	MassTransitRouteResult(List<MassTransitRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<MassTransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
