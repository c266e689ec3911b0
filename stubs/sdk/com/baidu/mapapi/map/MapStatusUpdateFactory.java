package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the map SDK's factory of map status changes, which no registry serves.
 */
public class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** 变为给定状态（其未设置的部分不变） */
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status, null);
	}

	/** 以范围中心为中心，取能看到整个范围的最大级别 */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(null, bounds);
	}
}
