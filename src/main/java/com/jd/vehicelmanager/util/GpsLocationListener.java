/*
 * Forwards location-provider callbacks to its GpsLocator. Each event goes to handleLocation: a new
 * fix, the last known fix when a provider comes back, or null when a provider is turned off.
 * Status changes are only logged.
 */
package com.jd.vehicelmanager.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

class GpsLocationListener implements LocationListener {
	final GpsLocator owner;

	GpsLocationListener(GpsLocator gpsLocator) {
		this.owner = gpsLocator;
	}
	@Override
	public void onLocationChanged(Location location) {
		owner.handleLocation(location);
		Log.i(owner.logTag,"时间："+location.getTime());
		Log.i(owner.logTag,"经度："+location.getLongitude());
		Log.i(owner.logTag,"纬度："+location.getLatitude());
		Log.i(owner.logTag,"海拔："+location.getAltitude());
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Null makes handleLocation log the failure and keep the previously stored coordinates.
		owner.handleLocation(null);
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		// Null if the provider has no cached fix, which handleLocation treats like a disabled
		// provider.
		Location loc = owner.locationManager.getLastKnownLocation(provider);
		owner.handleLocation(loc);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			Log.i(owner.logTag, "当前GPS状态为服务区外状态");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			Log.i(owner.logTag, "当前GPS状态为暂停服务状态");
			break;
		case LocationProvider.AVAILABLE:
			Log.i(owner.logTag, "当前GPS状态为可见状态");
			break;
		default:
			break;
		}
	}
	
}
