// Stand-in for the Baidu route search's masstransit route (com.baidu.mapapi.search): distance (m) and duration (s).
package com.baidu.mapapi.search.route;

public class MassTransitRouteLine {
	private int distance;
	private int duration;

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
