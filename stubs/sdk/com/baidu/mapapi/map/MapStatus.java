package com.baidu.mapapi.map;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's map status, which no registry serves: where the map is centred
 * ({@link #target}) and its zoom level (3 to 21; at level z the whole world is 256·2^z dp wide).
 */
public class MapStatus {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** 新建地图的状态：定位设置中的位置，12级 */
	static MapStatus initial() {
		return new MapStatus(new LatLng(LocationSetting.latitude(), LocationSetting.longitude()), 12f);
	}

	public static class Builder {
		private LatLng target;
		private float zoom = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/** 未设置的部分沿用地图当前状态 */
		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}

	/** 用 current 补全未设置的部分 */
	MapStatus completedBy(MapStatus current) {
		return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
