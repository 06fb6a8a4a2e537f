package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): the answer to a biking route search (this stand-in never searches biking routes).
 */
public class BikingRouteResult extends SearchResult {

	BikingRouteResult(ERRORNO error) {
		super(error);
	}
}
