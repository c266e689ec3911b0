package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Geo;
import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's route planner, which no registry serves. There is no road data here:
 * a driving route is the straight line between the two end points, its length their great-circle
 * distance in metres and its time that length at a plain city speed of 30 km/h. The answer comes
 * on the main thread; without both end points it is RESULT_NOT_FOUND.
 */
public class RoutePlanSearch extends SearchCallbacks {

	/** 行驶速度（米/秒），即 30 公里/小时 */
	private static final double SPEED = 30000 / 3600.0;

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final PlanNode from = option != null ? option.from : null;
		final PlanNode to = option != null ? option.to : null;
		return answer(new Runnable() {
			@Override
			public void run() {
				List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
				DrivingRouteResult result = new DrivingRouteResult(lines);
				if (from == null || to == null || from.location == null || to.location == null) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					double metres = Geo.distance(from.location, to.location);
					lines.add(new DrivingRouteLine((int) Math.round(metres), (int) Math.round(metres / SPEED),
							from.location, to.location));
				}
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}
}
