/*
 * Receives a coordinate map from a LocationProvider. A non-empty map sets located, which stops
 * LocationTimeoutTask's fallback, then stores the values and starts the reverse lookup. An empty
 * map reports the failure prompt to infoCallback.
 */
package com.weltetia.common.location;

import java.util.Map;

import com.weltetia.common.n.PromptStrings;

class MapResultHandler implements LocationProvider.ResultCallback {

	final LocationManager2 manager;

	MapResultHandler(LocationManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(Map<String, Double> map) {
		
		if(!map.isEmpty()){
			manager.located = true;
			// The next line reads LocationManager2.latitude and longitude, so this call must come
			// first.
			LocationManager2.applyResults(map);
			manager.locationInfo.requestLocation(manager.context, LocationManager2.latitude, LocationManager2.longitude);
		}else{
			LocationManager2.infoCallback.onLocationInfo(null, PromptStrings.locateFailedMessage);
		}
	}
	
}
