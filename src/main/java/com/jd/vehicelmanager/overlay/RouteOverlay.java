package com.jd.vehicelmanager.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned route on the map: the path step by step, a marker at the start and one at the end.
 * Subclasses choose the two marker icons (null leaves that marker out) and may highlight steps.
 */
public class RouteOverlay extends OverlayBase {

	private static final int LINE_WIDTH = 10;
	private static final int LINE_COLOR = 0xAA3A7FE0;
	private static final int HIGHLIGHT_COLOR = 0xCCFF6A00;
	private static final int MARKER_Z_INDEX = 10;

	private RouteLine<?> routeLine;

	public RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** The route to draw; call addToMap afterwards. */
	public void setData(RouteLine<?> routeLine) {
		this.routeLine = routeLine;
	}

	/** Icon of the start marker; null draws no start marker. */
	public BitmapDescriptor getStartIcon() {
		return null;
	}

	/** Icon of the end marker; null draws no end marker. */
	public BitmapDescriptor getEndIcon() {
		return null;
	}

	/** Whether the step with this index is drawn in the highlight colour. */
	public boolean isHighlighted(int index) {
		return false;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (routeLine == null) {
			return options;
		}
		List<?> steps = routeLine.getAllStep();
		if (steps != null) {
			for (int i = 0; i < steps.size(); i++) {
				List<LatLng> points = stepPoints(steps.get(i));
				if (points.size() >= 2) {
					options.add(new PolylineOptions().points(points).width(LINE_WIDTH)
							.color(isHighlighted(i) ? HIGHLIGHT_COLOR : LINE_COLOR));
				}
			}
		}
		addNodeMarker(options, routeLine.getStarting(), getStartIcon(), "start");
		addNodeMarker(options, routeLine.getTerminal(), getEndIcon(), "end");
		return options;
	}

	private void addNodeMarker(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon, String kind) {
		if (node == null || node.getLocation() == null || icon == null) {
			return;
		}
		Bundle extra = new Bundle();
		extra.putString("node", kind);
		options.add(new MarkerOptions().position(node.getLocation()).icon(icon).zIndex(MARKER_Z_INDEX)
				.extraInfo(extra));
	}

	/** From where a step begins to where it ends. */
	private static List<LatLng> stepPoints(Object step) {
		RouteNode entrance = null;
		RouteNode exit = null;
		if (step instanceof DrivingRouteLine.DrivingStep) {
			entrance = ((DrivingRouteLine.DrivingStep) step).getEntrance();
			exit = ((DrivingRouteLine.DrivingStep) step).getExit();
		} else if (step instanceof WalkingRouteLine.WalkingStep) {
			entrance = ((WalkingRouteLine.WalkingStep) step).getEntrance();
			exit = ((WalkingRouteLine.WalkingStep) step).getExit();
		} else if (step instanceof TransitRouteLine.TransitStep) {
			entrance = ((TransitRouteLine.TransitStep) step).getEntrance();
			exit = ((TransitRouteLine.TransitStep) step).getExit();
		}
		List<LatLng> points = new ArrayList<LatLng>();
		if (entrance != null && entrance.getLocation() != null) {
			points.add(entrance.getLocation());
		}
		if (exit != null && exit.getLocation() != null) {
			points.add(exit.getLocation());
		}
		return points;
	}
}
