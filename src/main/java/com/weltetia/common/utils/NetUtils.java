/*
 * Reads the active network from the connectivity service and turns it into an online flag or a
 * short type label. Both public methods go through activeNetwork, so a missing service or a thrown
 * exception reads as offline.
 */
package com.weltetia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.weltetia.common.MyApplication;

/**
 * The device's network state: whether it is online and what kind of network it uses.
 */
public class NetUtils {

	/**
	 * Null when the service is absent or the lookup throws, so callers need only a null check.
	 */
	private static NetworkInfo activeNetwork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** "wifi", "2g", "3g", "4g", "none" (offline) or "unknown". */
	public static String getNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "unknown";
		}
		// Only connected mobile networks reach here; any subtype not listed falls to the default
		// and counts as 3g.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "unknown";
		default:
			return "3g";
		}
	}
}
