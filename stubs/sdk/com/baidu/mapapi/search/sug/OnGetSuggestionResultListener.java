package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the map SDK's suggestion listener, which no registry serves.
 */
public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
