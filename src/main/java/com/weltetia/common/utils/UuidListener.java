/*
 * Stores a delivered uuid in DeviceInfo, sets its flag and wakes waiting getUuid callers.
 */
package com.weltetia.common.utils;

class UuidListener implements Callbacks.UuidCallback {
	@Override
	public void onUuid(String uuid) {
		synchronized (this) {
			DeviceInfo.uuidFromCallback = uuid;
			DeviceInfo.uuidCallbackReceived = true;
			this.notifyAll();
		}
	}
}
