// Stand-in for the Baidu route search's driving route (com.baidu.mapapi.search): distance (m) and duration (s).
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	private int distance;
	private int duration;

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
