package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): receives the answers of a {@link RoutePlanSearch}.
 */
public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetBikingRouteResult(BikingRouteResult result);
}
