package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): a marker on the map, made from {@link MarkerOptions}.
 */
public final class Marker extends Overlay {

	LatLng position;
	BitmapDescriptor icon;
	boolean draggable;

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException("position must not be null");
		}
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isDraggable() {
		return draggable;
	}
}
