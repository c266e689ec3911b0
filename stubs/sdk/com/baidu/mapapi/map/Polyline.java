package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the map SDK, which no registry serves: a line through some points on
 * the map (a route drawn by DrivingRouteOverlay).
 */
public class Polyline extends Overlay {

	final List<LatLng> points;
	final int color;
	final int width;

	Polyline(BaiduMap map, PolylineOptions options) {
		super(map, options.zIndex);
		this.points = new ArrayList<LatLng>(options.points);
		this.color = options.color;
		this.width = options.width;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}
}
