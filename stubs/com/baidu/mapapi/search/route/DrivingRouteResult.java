package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): the answer to a driving route search.
 */
public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> routeLines = new ArrayList<DrivingRouteLine>();

	DrivingRouteResult(ERRORNO error) {
		super(error);
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
