/*
 * Passes a LocationInfo result and its error unchanged to the static
 * LocationManager2.infoCallback, which must be set before a result arrives.
 */
package com.weltetia.common.location;

/**
 * 将{@link LocationInfo}的定位结果转给{@link LocationManager2}的回调
 */
class ResultForwarder implements LocationInfo.LocationResultCallback {

	final LocationManager2 manager;

	ResultForwarder(LocationManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void onLocationResult(LocationInfo info, String error) {
		LocationManager2.infoCallback.onLocationInfo(info, error);
	}

}
