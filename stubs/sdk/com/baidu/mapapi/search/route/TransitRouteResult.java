package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the map SDK's public-transport route answer, which no registry serves. The app
 * plans only driving routes, so none is ever made; it exists for the listener.
 */
public class TransitRouteResult extends SearchResult {

	private TransitRouteResult() {
	}
}
