/*
 * Copies points, width, colour and z-index into a Polyline in createOverlay, which throws if
 * points was never set.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): builder of a Polyline; it needs at least two points.
 */
public final class PolylineOptions extends OverlayOptions {

	private List<LatLng> points;
	private int width = 5;
	private int color = 0xFF000000;
	private int zIndex;

	public PolylineOptions points(List<LatLng> points) {
		if (points == null) {
			throw new IllegalArgumentException("points list can not be null");
		}
		if (points.size() < 2) {
			throw new IllegalArgumentException("points count can not less than 2");
		}
		if (points.contains(null)) {
			throw new IllegalArgumentException("points list can not contains null");
		}
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolylineOptions width(int width) {
		if (width > 0) {
			this.width = width;
		}
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (points == null) {
			throw new IllegalStateException("when you add polyline, you must set the points");
		}
		Polyline polyline = new Polyline();
		polyline.points = new ArrayList<LatLng>(points);
		polyline.width = width;
		polyline.color = color;
		polyline.zIndex = zIndex;
		return polyline;
	}
}
