package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's overlay description, which no registry serves: what
 * BaiduMap.addOverlay turns into an overlay on the map.
 */
public abstract class OverlayOptions {

	abstract Overlay create(BaiduMap map);
}
