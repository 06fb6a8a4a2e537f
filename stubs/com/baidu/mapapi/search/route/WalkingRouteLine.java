package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): a walking route and its steps.
 */
public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps) {
		super(starting, terminal, steps);
	}

	public static class WalkingStep extends RouteStep {

		private final RouteNode entrance;
		private final RouteNode exit;
		private final String instructions;

		WalkingStep(RouteNode entrance, RouteNode exit, String instructions) {
			this.entrance = entrance;
			this.exit = exit;
			this.instructions = instructions;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
