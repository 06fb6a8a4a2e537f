package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): a route from a start node to a terminal node, made of steps.
 */
public class RouteLine<T extends RouteStep> {

	private final RouteNode starting;
	private final RouteNode terminal;
	private final List<T> steps;

	protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
		this.starting = starting;
		this.terminal = terminal;
		this.steps = steps == null ? new ArrayList<T>() : steps;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
