package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's driving route answer, which no registry serves: the routes found.
 */
public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return new ArrayList<DrivingRouteLine>(routeLines);
	}
}
