package com.baidu.mapapi.search.route;

/**
 * Stand-in for the map SDK's route planning listener, which no registry serves.
 */
public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
