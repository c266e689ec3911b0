package com.baidu.mapapi.search.sug;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's place-name suggestion search, which no registry serves. There is no
 * place-name server here: it suggests a few places made from the keyword and the city (the
 * request's, else the location setting's), at points a little apart around the location
 * setting's position, and answers on the main thread; an empty keyword finds nothing
 * (RESULT_NOT_FOUND, no suggestions).
 */
public class SuggestionSearch extends SearchCallbacks {

	private static final String[] SUFFIXES = { "", "美食街", "广场" };

	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		final String keyword = option != null && option.keyword != null ? option.keyword.trim() : "";
		final String city = option != null && option.city != null && option.city.trim().length() > 0
				? option.city.trim() : LocationSetting.city();
		return answer(new Runnable() {
			@Override
			public void run() {
				List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
				if (keyword.length() > 0) {
					double lat = LocationSetting.latitude();
					double lng = LocationSetting.longitude();
					for (int i = 0; i < SUFFIXES.length; i++) {
						SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
						info.key = keyword + SUFFIXES[i];
						info.city = city;
						info.district = "中心城区";
						info.pt = new LatLng(lat + 0.01 * i, lng + 0.01 * i);
						list.add(info);
					}
				}
				SuggestionResult result = new SuggestionResult(list);
				if (list.isEmpty()) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				}
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
	}
}
