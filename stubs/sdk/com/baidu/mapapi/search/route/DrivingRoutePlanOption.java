package com.baidu.mapapi.search.route;

/**
 * Stand-in for the map SDK's driving route request, which no registry serves: from where to where.
 */
public class DrivingRoutePlanOption {

	PlanNode from;
	PlanNode to;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
