package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's point of interest of the base map, which no registry serves. The
 * stand-in map draws no base map and so has no points of interest: a tap on it is a plain map
 * click (OnMapClickListener.onMapClick), and no MapPoi is ever made.
 */
public class MapPoi {

	private final LatLng position;

	MapPoi(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
