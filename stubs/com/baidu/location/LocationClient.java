package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry). There is no
 * locating service here, so the client reports one fixed position, with no network use:
 * <ul>
 * <li>system properties {@code baidu.location.latitude} / {@code baidu.location.longitude}
 * (BD-09 degrees, default 39.915119 / 116.403963), {@code baidu.location.radius} (metres,
 * default 40), {@code baidu.location.province} / {@code baidu.location.city} (default 北京市).</li>
 * </ul>
 * After start() the fix is posted to the registered listeners on the main thread, then again
 * every scanSpan ms while started when the option's scanSpan is at least 1000 (as the SDK does).
 * With the default coordinate type "gcj02" the position is converted from BD-09 to GCJ-02.
 */
public class LocationClient {

	static final double DEFAULT_LATITUDE = 39.915119;
	static final double DEFAULT_LONGITUDE = 116.403963;
	static final float DEFAULT_RADIUS = 40f;
	static final String DEFAULT_PROVINCE = "北京市";
	static final String DEFAULT_CITY = "北京市";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = buildLocation();
			List<BDLocationListener> copy;
			synchronized (listeners) {
				copy = new ArrayList<BDLocationListener>(listeners);
			}
			for (BDLocationListener listener : copy) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation buildLocation() {
		double lat = doubleProperty("baidu.location.latitude", DEFAULT_LATITUDE);
		double lng = doubleProperty("baidu.location.longitude", DEFAULT_LONGITUDE);
		BDLocation location = new BDLocation();
		String coorType = option.coorType;
		if ("gcj02".equals(coorType)) {
			double[] gcj = bd09ToGcj02(lat, lng);
			lat = gcj[0];
			lng = gcj[1];
		} else {
			coorType = "bd09ll";
		}
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setCoorType(coorType);
		location.setRadius((float) doubleProperty("baidu.location.radius", DEFAULT_RADIUS));
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		if (option.isNeedAddress) {
			location.setProvince(System.getProperty("baidu.location.province", DEFAULT_PROVINCE));
			location.setCity(System.getProperty("baidu.location.city", DEFAULT_CITY));
		}
		return location;
	}

	private static double doubleProperty(String key, double def) {
		String value = System.getProperty(key);
		if (value == null) {
			return def;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The published BD-09 to GCJ-02 conversion. */
	static double[] bd09ToGcj02(double bdLat, double bdLng) {
		double xPi = Math.PI * 3000.0 / 180.0;
		double x = bdLng - 0.0065;
		double y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}
}
