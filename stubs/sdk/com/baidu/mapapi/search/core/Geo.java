package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Part of the stand-in for the map SDK's searches, which no registry serves: distances on the
 * earth.
 */
public final class Geo {

	private static final double EARTH_RADIUS = 6371008.8;

	private Geo() {
	}

	/** 两点间的大圆距离（米，haversine 公式） */
	public static double distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
