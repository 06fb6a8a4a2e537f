package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): there is no route service here, so every driving search is answered, on the main thread
 * like the SDK's answers, with a result whose error is {@link SearchResult.ERRORNO#NETWORK_ERROR}
 * and no route lines. Callers show "no result" and draw nothing.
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
		Log.i("RoutePlanSearch", "route search not available");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.NETWORK_ERROR));
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
