package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the map SDK's driving route, which no registry serves: the route through some
 * points, its length in metres and its driving time in seconds.
 */
public class DrivingRouteLine {

	private final List<LatLng> points;
	private final int distance;
	private final int duration;

	DrivingRouteLine(int distance, int duration, LatLng... points) {
		this.points = new ArrayList<LatLng>(Arrays.asList(points));
		this.distance = distance;
		this.duration = duration;
	}

	/** 路线长度（米） */
	public int getDistance() {
		return distance;
	}

	/** 行驶时间（秒） */
	public int getDuration() {
		return duration;
	}

	/** 路线经过的点，起点在前 */
	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}
}
