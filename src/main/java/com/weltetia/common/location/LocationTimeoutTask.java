/*
 * Runs when the time allowed for a fix is up. It stops the LocationManager2 singleton and, if no
 * fix has set located, falls back to a lookup that passes the -1 markers, so the request carries
 * no coordinates.
 */
package com.weltetia.common.location;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {

	final LocationManager2 manager;

	LocationTimeoutTask(LocationManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		LocationManager2.getInstance().stop();
		// 定位未成功时的容错处理，其中-1为失败标识
		if(!manager.located){
			manager.locationInfo.requestLocation(manager.context, -1, -1);
		}
	}
	
}
