/*
 * Background thread that turns Wi-Fi on, polls for the device MAC address, turns Wi-Fi off and
 * then hands the result to a listener.
 */
package com.weltetia.common.utils;

import android.net.wifi.WifiManager;

class WifiMacFetcher extends Thread {
	private final Object lock;
	private final CommonHelper.MacCallback listener;
	private final WifiManager wifiManager;

	WifiMacFetcher(WifiManager wifiManager, Object lock, CommonHelper.MacCallback listener) {
		this.wifiManager = wifiManager;
		this.lock = lock;
		this.listener = listener;
	}

	@Override
	public void run() {
		wifiManager.setWifiEnabled(true);
		String mac;
		int i = 0;
		// Poll for the MAC address, up to 60 times with 500 ms waits
		while ((mac = wifiManager.getConnectionInfo().getMacAddress()) == null
				&& i < 60) {
			i++;
			synchronized (lock) {
				try {
					// Waiting on the shared lock lets another thread end a wait early with notify.
					// At most 60 waits of 500 ms give a limit of about 30 seconds.
					lock.wait(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// If all polls failed, mac is still null here, and the listener receives it either way.
		wifiManager.setWifiEnabled(false);
		listener.onMacAddress(mac);
	}
}
