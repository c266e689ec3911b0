package com.baidu.mapapi.search.geocode;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchCallbacks;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

/**
 * Stand-in for the map SDK's geocoder, which no registry serves. There is no place-name server
 * here: a reverse geocoding names any position after the city of the location setting
 * (LocationSetting: system properties, 郑州 by default) and the coordinates, e.g.
 * "河南省郑州市（北纬34.7466，东经113.6253）", and answers on the main thread.
 */
public class GeoCoder extends SearchCallbacks {

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng location = option != null ? option.location : null;
		return answer(new Runnable() {
			@Override
			public void run() {
				ReverseGeoCodeResult result;
				if (location == null) {
					result = new ReverseGeoCodeResult(null, null);
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				} else {
					result = new ReverseGeoCodeResult(location, String.format(Locale.US, "%s（北纬%.4f，东经%.4f）",
							LocationSetting.region(), location.latitude, location.longitude));
				}
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}
}
