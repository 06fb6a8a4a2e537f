package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): one step of a route line.
 */
public class RouteStep {

	protected RouteStep() {
	}
}
