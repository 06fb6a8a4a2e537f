package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): the answer to a transit route search (this stand-in never searches transit routes).
 */
public class TransitRouteResult extends SearchResult {

	TransitRouteResult(ERRORNO error) {
		super(error);
	}
}
