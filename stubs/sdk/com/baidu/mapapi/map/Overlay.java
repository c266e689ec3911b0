package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the map SDK's overlay, which no registry serves: one thing drawn on a BaiduMap
 * (a marker or a line), with the extra data the app attaches to it.
 */
public abstract class Overlay {

	final BaiduMap map;
	final int zIndex;
	private Bundle extraInfo;

	Overlay(BaiduMap map, int zIndex) {
		this.map = map;
		this.zIndex = zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	/** 从地图上移除 */
	public void remove() {
		map.removeOverlay(this);
	}
}
