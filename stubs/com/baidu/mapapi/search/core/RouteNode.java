package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): a point of a route (start, end, step entrance or exit).
 */
public class RouteNode {

	private final LatLng location;
	private final String title;

	public RouteNode(LatLng location, String title) {
		this.location = location;
		this.title = title;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getTitle() {
		return title;
	}
}
