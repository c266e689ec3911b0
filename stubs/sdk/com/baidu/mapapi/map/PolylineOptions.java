package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the map SDK, which no registry serves: describes a line on the map
 * (at least two points; width in pixels; colour as ARGB).
 */
public class PolylineOptions extends OverlayOptions {

	List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xAA3A7FE0;
	int width = 8;
	int zIndex;

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay create(BaiduMap map) {
		if (points.size() < 2) {
			throw new IllegalArgumentException("a polyline needs at least two points");
		}
		return new Polyline(map, this);
	}
}
