package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's place-name suggestion answer, which no registry serves: the places
 * suggested for a keyword.
 */
public class SuggestionResult extends SearchResult {

	/** 一条建议 */
	public static class SuggestionInfo {
		/** 建议的地名 */
		public String key;
		/** 所在城市 */
		public String city;
		/** 所在区县 */
		public String district;
		/** 位置 */
		public LatLng pt;
	}

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return new ArrayList<SuggestionInfo>(suggestions);
	}
}
