/*
 * Fitting to bounds rounds the zoom down to a whole level and caps it at 17, so bounds of a single
 * point centre the map at level 17.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the map SDK's map status change, which no registry serves: made by
 * MapStatusUpdateFactory, applied by BaiduMap.setMapStatus to the map's current status.
 */
public class MapStatusUpdate {

	private final MapStatus status;
	private final LatLngBounds bounds;

	MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
		this.status = status;
		this.bounds = bounds;
	}

	/** 由当前状态和地图大小（像素）得出新状态 */
	MapStatus apply(MapStatus current, int width, int height, float density) {
		if (status != null) {
			return status.completedBy(current);
		}
		if (bounds != null) {
			return new MapStatus(bounds.getCenter(), fitZoom(bounds, width, height, density));
		}
		return current;
	}

	/** 使范围在地图四周各留一成空白后放得下的最大级别 */
	private static float fitZoom(LatLngBounds b, int width, int height, float density) {
		double[] ne = MapProjection.world(b.northeast);
		double[] sw = MapProjection.world(b.southwest);
		double spanX = Math.abs(ne[0] - sw[0]);
		double spanY = Math.abs(ne[1] - sw[1]);
		double zx = spanX > 0 ? log2(width * 0.8 / (spanX * MapProjection.TILE * density)) : MapStatus.MAX_ZOOM;
		double zy = spanY > 0 ? log2(height * 0.8 / (spanY * MapProjection.TILE * density)) : MapStatus.MAX_ZOOM;
		double z = Math.min(Math.min(zx, zy), 17);
		return (float) Math.max(MapStatus.MIN_ZOOM, Math.floor(z));
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}
}
