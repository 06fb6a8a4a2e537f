/*
 * Contract for a coordinate source that can be checked, started, stopped and asked for one fix,
 * with the fix reported through ResultCallback as a map of named doubles.
 */
package com.weltetia.common.location;

import java.util.Map;

public interface LocationProvider {

	public static final int TIMEOUT_MS = 5000;
	
	public boolean isAvailable();
	
	public void start();
	
	public void stop();
	
	public void requestLocation(ResultCallback callback);
	
	public interface ResultCallback {
		public void onResult(Map<String,Double> location);
	}
	
}
