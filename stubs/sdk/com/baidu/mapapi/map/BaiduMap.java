package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the map SDK's map controller, which no registry serves. It keeps what the app puts
 * on the map (overlays, one info window) and the map status, and its MapView draws them and turns
 * touches into the listeners' calls: a tap on a marker goes to the marker click listener, any
 * other tap to the map click listener, dragging a draggable marker to the drag listener, dragging
 * the map pans it. Every status change (setMapStatus, a pan) is told to the status listener as
 * start, change and finish.
 */
public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = MapStatus.initial();
	private InfoWindow infoWindow;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** 添加覆盖物，按 zIndex 从低到高绘制 */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create(this);
		overlays.add(overlay);
		Collections.sort(overlays, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		changed();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		if (overlays.remove(overlay)) {
			changed();
		}
	}

	/** 清除所有覆盖物和信息窗 */
	public void clear() {
		overlays.clear();
		hideInfoWindow();
		changed();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = update.apply(status, view.mapWidth(), view.mapHeight(), view.density());
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
		status = next;
		changed();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/** 显示信息窗，替换已显示的 */
	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			infoWindow = null;
			view.showInfoWindow(null);
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	// ---- used by MapView ----

	List<Overlay> overlays() {
		return overlays;
	}

	InfoWindow infoWindow() {
		return infoWindow;
	}

	void changed() {
		view.mapChanged();
	}

	/** 点在 (x, y) 处的最上层标注，没有时为 null */
	Marker markerAt(float x, float y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay o = overlays.get(i);
			if (o instanceof Marker && view.markerBounds((Marker) o).contains(x, y)) {
				return (Marker) o;
			}
		}
		return null;
	}

	void tap(float x, float y) {
		Marker marker = markerAt(x, y);
		if (marker != null && markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
			return;
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(view.fromScreen(x, y));
		}
	}

	void dragStart(Marker marker) {
		if (markerDragListener != null) {
			markerDragListener.onMarkerDragStart(marker);
		}
	}

	void drag(Marker marker, float x, float y) {
		marker.setPosition(view.fromScreen(x, y));
		if (markerDragListener != null) {
			markerDragListener.onMarkerDrag(marker);
		}
	}

	void dragEnd(Marker marker) {
		if (markerDragListener != null) {
			markerDragListener.onMarkerDragEnd(marker);
		}
	}

	void panStart() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
	}

	/** 地图跟随手指移动 (dx, dy) 像素 */
	void panBy(float dx, float dy) {
		LatLng target = view.fromScreen(view.mapWidth() / 2f - dx, view.mapHeight() / 2f - dy);
		status = new MapStatus(target, status.zoom);
		changed();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
		}
	}

	void panEnd() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}
}
