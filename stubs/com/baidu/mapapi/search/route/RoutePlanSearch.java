package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): there is no road network here, so a driving
 * search is answered, on the main thread like the SDK's answers, with the plain route between the two points: one
 * straight step from start to end, its instruction telling the heading, the great-circle distance and the time at an
 * average city speed. Points closer than a metre are answered with {@link SearchResult.ERRORNO#ST_EN_TOO_NEAR}.
 */
public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Sends the search; the answer comes to the listener later. */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (destroyed) {
			throw new IllegalStateException("RoutePlanSearch is null, please call newInstance() first.");
		}
		if (option == null || option.from == null || option.to == null) {
			throw new IllegalArgumentException("route plan option , origin or destination can not be null");
		}
		final DrivingRouteResult result = plainRoute(option.from.getLocation(), option.to.getLocation());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	/** Average driving speed in town, metres per minute (30 km/h). */
	private static final double METRES_PER_MINUTE = 500;
	private static final String[] HEADINGS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	static DrivingRouteResult plainRoute(LatLng from, LatLng to) {
		double metres = distance(from, to);
		if (metres < 1) {
			return new DrivingRouteResult(SearchResult.ERRORNO.ST_EN_TOO_NEAR);
		}
		RouteNode start = new RouteNode(from, "起点");
		RouteNode end = new RouteNode(to, "终点");
		String length = metres < 1000 ? Math.round(metres) + "米" : String.format(java.util.Locale.US, "%.1f公里", metres / 1000);
		long minutes = Math.max(1, Math.round(metres / METRES_PER_MINUTE));
		String instructions = "从起点向" + HEADINGS[(int) Math.round(bearing(from, to) / 45) % 8] + "方向行驶" + length
				+ "，约" + minutes + "分钟到达终点";
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		steps.add(new DrivingRouteLine.DrivingStep(start, end, instructions));
		DrivingRouteResult result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR);
		result.getRouteLines().add(new DrivingRouteLine(start, end, steps));
		return result;
	}

	/** Great-circle distance in metres. */
	static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Initial heading from a to b in degrees, 0 north, clockwise. */
	static double bearing(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
