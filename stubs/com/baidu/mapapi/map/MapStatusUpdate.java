package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): a change of the camera, made by {@link MapStatusUpdateFactory}.
 */
public final class MapStatusUpdate {

	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = zoom != null ? clampZoom(zoom.floatValue()) : current.zoom;
		return new MapStatus(newTarget, newZoom);
	}

	static float clampZoom(float z) {
		if (z < BaiduMap.MIN_ZOOM) {
			return BaiduMap.MIN_ZOOM;
		}
		if (z > BaiduMap.MAX_ZOOM) {
			return BaiduMap.MAX_ZOOM;
		}
		return z;
	}
}
