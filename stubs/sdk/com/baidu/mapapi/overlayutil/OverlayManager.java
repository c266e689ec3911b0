package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's overlay helper, which no registry serves: puts the overlays that a
 * subclass describes ({@link #getOverlayOptions()}) on a BaiduMap as one group, takes them off
 * again, and fits the map to them. As a marker click listener it takes the clicks on its own
 * markers.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap mBaiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/** 要添加到地图上的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** 添加到地图（先移除本组之前添加的） */
	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options == null) {
			return;
		}
		for (OverlayOptions o : options) {
			if (o != null) {
				overlays.add(mBaiduMap.addOverlay(o));
			}
		}
	}

	/** 从地图上移除本组覆盖物 */
	public final void removeFromMap() {
		for (Overlay o : overlays) {
			o.remove();
		}
		overlays.clear();
	}

	/** 缩放地图，使本组覆盖物都在视野内 */
	public void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				builder.include(((Marker) o).getPosition());
			} else if (o instanceof Polyline) {
				for (LatLng p : ((Polyline) o).getPoints()) {
					builder.include(p);
				}
			}
		}
		LatLngBounds bounds = builder.build();
		if (bounds != null) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
		}
	}

	/** @return 是否是本组添加的标注 */
	protected boolean owns(Marker marker) {
		return overlays.contains(marker);
	}
}
