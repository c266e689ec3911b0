package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Part of the stand-in for the map SDK, which no registry serves: turns coordinates into pixels on
 * the map view and back (a Mercator projection; at zoom z the world is TILE·2^z dp wide).
 */
final class MapProjection {

	static final double TILE = 256;
	private static final double MAX_LAT = 85.0511;

	private MapProjection() {
	}

	/** 世界坐标，x、y 均在 0..1 之间 */
	static double[] world(LatLng p) {
		double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, p.latitude));
		double x = (p.longitude + 180) / 360;
		double s = Math.sin(Math.toRadians(lat));
		double y = 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
		return new double[] { x, y };
	}

	static LatLng fromWorld(double x, double y) {
		double lon = x * 360 - 180;
		double n = Math.PI - 2 * Math.PI * y;
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(lat, lon);
	}

	private static double scale(MapStatus s, float density) {
		return TILE * density * Math.pow(2, s.zoom);
	}

	/** 坐标在宽 w 高 h 的地图上的像素位置 */
	static float[] toScreen(LatLng p, MapStatus s, int w, int h, float density) {
		double[] c = world(s.target);
		double[] q = world(p);
		double k = scale(s, density);
		return new float[] { (float) ((q[0] - c[0]) * k + w / 2.0), (float) ((q[1] - c[1]) * k + h / 2.0) };
	}

	static LatLng fromScreen(float x, float y, MapStatus s, int w, int h, float density) {
		double[] c = world(s.target);
		double k = scale(s, density);
		return fromWorld(c[0] + (x - w / 2.0) / k, c[1] + (y - h / 2.0) / k);
	}
}
