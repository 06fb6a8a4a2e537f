package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): the answer to a walking route search (this stand-in never searches walking routes).
 */
public class WalkingRouteResult extends SearchResult {

	WalkingRouteResult(ERRORNO error) {
		super(error);
	}
}
