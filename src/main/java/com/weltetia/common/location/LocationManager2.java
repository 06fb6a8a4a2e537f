package com.weltetia.common.location;

import java.util.Map;
import java.util.Timer;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.weltetia.common.MyApplication;

/**
 * Location state of the common library: the last coordinates and the province / city /
 * district they resolved to, shared through static fields, plus the running locate request.
 */
public class LocationManager2 {

	private static LocationManager2 sInstance;

	/** Last fix (degrees); 0 while there is none. */
	public static double lat;
	public static double lng;
	public static double latitude;
	public static double longitude;

	/** Region of the last fix; ids 0 and names null while unknown. */
	public static boolean infoReady;
	public static int provinceId;
	public static int cityId;
	public static int districtId;
	public static String provinceName;
	public static String cityName;
	public static String districtName;

	final Context context;
	/** A fix arrived for the running request. */
	boolean located;
	/** Refresh the region periodically. */
	boolean autoRefresh;

	private LocationProvider provider;
	private Timer timeoutTimer;

	/** Hears the region a locate request resolved to, or an error. */
	public interface LocationInfoCallback {
		void onLocationInfo(LocationInfo info, String error);
	}

	/** Callback of the running locate request. */
	static LocationInfoCallback infoCallback;

	/** Resolves a fix (or, without one, the server's guess) into its region. */
	final LocationInfo locationInfo = new LocationInfo();

	private LocationManager2(Context context) {
		this.context = context;
	}

	public static synchronized LocationManager2 getInstance() {
		if (sInstance == null) {
			sInstance = new LocationManager2(MyApplication.getInstance());
		}
		return sInstance;
	}

	/** Takes lat/lng (keys "lat" and "lng") of a provider result. */
	static void applyResults(Map<String, Double> result) {
		Double la = result.get("lat");
		Double ln = result.get("lng");
		if (la != null) {
			latitude = la.doubleValue();
			lat = latitude;
		}
		if (ln != null) {
			longitude = ln.doubleValue();
			lng = longitude;
		}
	}

	/** "provinceId_cityId_districtId" of the last located region, or null before one is known. */
	public static String getArea() {
		if (!infoReady) {
			return null;
		}
		return provinceId + "_" + cityId + "_" + districtId;
	}

	public static String getAreaCode() {
		return getArea();
	}

	/** Stops the provider of the running request. */
	void stop() {
		LocationProvider p;
		synchronized (this) {
			p = provider;
			provider = null;
		}
		if (p != null) {
			p.stop();
		}
	}

	/** Ends the running locate request, if any: cancels its timeout and stops the provider. */
	public void stopLocation() {
		synchronized (this) {
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
		}
		stop();
	}

	/**
	 * Locates the device and resolves the fix into its region for the callback. Without a usable
	 * locator, or when no fix comes within LocationProvider.TIMEOUT_MS, the region is asked for
	 * without coordinates.
	 */
	public void requestInfo(LocationInfoCallback callback) {
		stopLocation();
		infoCallback = callback;
		located = false;
		locationInfo.setCallback(new ResultForwarder(this));
		GpsLocator gps = new GpsLocator(context);
		if (!gps.isAvailable()) {
			locationInfo.requestLocation(context, -1, -1);
			return;
		}
		synchronized (this) {
			provider = gps;
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new LocationTimeoutTask(this), LocationProvider.TIMEOUT_MS);
		}
		gps.requestLocation(new MapResultHandler(this));
	}

	/** Opens the system's location settings. */
	void openSettings() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
