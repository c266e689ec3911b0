package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the map SDK's geocoding answer (address to position), which no registry serves.
 * The app asks only for reverse geocoding, so none is ever made; it exists for the listener.
 */
public class GeoCodeResult extends SearchResult {

	private GeoCodeResult() {
	}
}
