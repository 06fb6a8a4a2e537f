/*
 * Background thread that asks LocationManager2 for fresh area info as soon as it starts and then
 * every 30 minutes, as long as autoRefresh is on. Results are stored by LocationRefreshCallback.
 */
package com.weltetia.common.location;

class LocationRefreshThread extends Thread {

	final LocationManager2 manager;

	LocationRefreshThread(LocationManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		setName("LocManager");
		while (true) {
			// The flag is read on every pass, so turning it off only skips requests; the thread
			// keeps waking on schedule.
			if (manager.autoRefresh) {
				manager.requestInfo(new LocationRefreshCallback(this));
			}
			// 1800000 ms is 30 × 60 × 1000. An interrupt is printed and the loop continues.
			try {
				/*
				 * 休息30分钟
				 */
				Thread.sleep(1800000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
