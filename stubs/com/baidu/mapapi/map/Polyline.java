package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): a line drawn through points on the map.
 */
public final class Polyline extends Overlay {

	List<LatLng> points = new ArrayList<LatLng>();
	int width;
	int color;

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}
}
