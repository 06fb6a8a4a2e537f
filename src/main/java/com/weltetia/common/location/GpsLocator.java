package com.weltetia.common.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

/**
 * Location provider over the system's GPS and network locators: one request gets the first fix
 * (the last known one when there is one) as "lat"/"lng".
 */
public class GpsLocator implements LocationProvider {

	final android.location.LocationManager systemManager;
	final LocationListener listener = new ProviderListener(this);
	Location lastLocation;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ResultCallback callback;

	public GpsLocator(Context context) {
		systemManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private boolean isEnabled(String provider) {
		try {
			return systemManager.isProviderEnabled(provider);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isAvailable() {
		return systemManager != null && (isEnabled(android.location.LocationManager.GPS_PROVIDER)
				|| isEnabled(android.location.LocationManager.NETWORK_PROVIDER));
	}

	/** Registers for updates of each enabled provider, on the main thread's looper. */
	@Override
	public void start() {
		String[] providers = { android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			if (isEnabled(provider)) {
				handler.post(new LocationUpdateTask(this, provider));
			}
		}
	}

	@Override
	public void stop() {
		if (systemManager != null) {
			systemManager.removeUpdates(listener);
		}
	}

	@Override
	public void requestLocation(ResultCallback callback) {
		synchronized (this) {
			this.callback = callback;
		}
		start();
		Location last = null;
		try {
			last = systemManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
			if (last == null) {
				last = systemManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
			last = null;
		}
		if (last != null) {
			handleLocation(last);
		}
	}

	/** Keeps the fix and hands it to the waiting request, if any; a request gets one fix. */
	void handleLocation(Location location) {
		lastLocation = location;
		ResultCallback target;
		synchronized (this) {
			target = callback;
			callback = null;
		}
		if (target != null) {
			Map<String, Double> result = new HashMap<String, Double>();
			if (location != null) {
				result.put("lat", location.getLatitude());
				result.put("lng", location.getLongitude());
			}
			target.onResult(result);
		}
	}
}
