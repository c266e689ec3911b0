package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's marker, which no registry serves: an image on the map whose bottom
 * centre sits at its position; a draggable one can be moved by dragging it on the MapView.
 */
public class Marker extends Overlay {

	private LatLng position;
	final BitmapDescriptor icon;
	final boolean draggable;
	private String title;

	Marker(BaiduMap map, MarkerOptions options) {
		super(map, options.zIndex);
		this.position = options.position;
		this.icon = options.icon;
		this.draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	void setPosition(LatLng position) {
		this.position = position;
		map.changed();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
