package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's driving route overlay, which no registry serves: draws one
 * DrivingRouteLine as a line through its points, with a start and a terminal marker when the
 * subclass gives their images.
 */
public class DrivingRouteOverlay extends OverlayManager {

	private static final int ROUTE_COLOR = 0xCC3A7FE0;

	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		this.routeLine = line;
	}

	/** 起点图标；null 时不画起点标注 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标；null 时不画终点标注 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (routeLine == null) {
			return options;
		}
		List<LatLng> points = routeLine.getPoints();
		if (points.size() >= 2) {
			options.add(new PolylineOptions().points(points).color(ROUTE_COLOR).width(10).zIndex(10));
		}
		BitmapDescriptor start = getStartMarker();
		if (start != null && points.size() > 0) {
			options.add(new MarkerOptions().position(points.get(0)).icon(start).zIndex(10));
		}
		BitmapDescriptor terminal = getTerminalMarker();
		if (terminal != null && points.size() > 0) {
			options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(terminal).zIndex(10));
		}
		return options;
	}

	/** 本路线的起终点标注被点击时消费该点击，其余标注不处理 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return owns(marker);
	}
}
