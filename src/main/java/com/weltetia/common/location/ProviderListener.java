/*
 * Passes Android location events on to GpsLocator. Each new fix goes to handleLocation. When a
 * provider is enabled or changes status, the cached lastLocation, if there is one, is handled
 * again so a known fix is reported without waiting. Disabling a provider does nothing.
 */
package com.weltetia.common.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 定位结果监听器
 */
class ProviderListener implements LocationListener {

    final GpsLocator locator;

    ProviderListener(GpsLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
    	locator.handleLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    	// Null means no fix is cached yet, so nothing is replayed.
    	if(locator.lastLocation != null){
    		locator.handleLocation(locator.lastLocation);
    	}
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    	if(locator.lastLocation != null){
    		locator.handleLocation(locator.lastLocation);
    	}
    }

}
