// Stand-in for the Baidu route search's transit route (com.baidu.mapapi.search): distance (m), duration (s) and
// the taxi fare for the same trip, when known.
package com.baidu.mapapi.search.route;

public class TransitRouteLine {
	private int distance;
	private int duration;
	private TaxiInfo taxiInfo;

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public TaxiInfo getTaxitInfo() {
		return taxiInfo;
	}

	public static class TaxiInfo {
		private float totalPrice;

		public float getTotalPrice() {
			return totalPrice;
		}
	}
}
