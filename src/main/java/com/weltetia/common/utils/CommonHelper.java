package com.weltetia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weltetia.common.MyApplication;
import com.weltetia.common.m.PluginSwitch;

/**
 * Helpers of the common library: its preferences, the device's ids and opening links.
 */
public abstract class CommonHelper {

	private static final String PREFERENCES_NAME = "weltetia_common";

	/** Set by ReadyFlagTask once its delay has passed. */
	boolean ready;

	/** Opens a link the library was handed. */
	public interface UriCallback {
		void openUri(String url);
	}

	/** A link opener that also hears the outcome of the request that produced the link. */
	public interface ResultCallback extends UriCallback {
		void onResult(Callbacks.LbsError error);
	}

	/** Hears the Wi-Fi MAC address, or null when it couldn't be read. */
	public interface MacCallback {
		void onMacAddress(String mac);
	}

	public static SharedPreferences getSharedPreferences() {
		return MyApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences() {
		return getSharedPreferences();
	}

	public static void putValue(String key, boolean value) {
		getSharedPreferences().edit().putBoolean(key, value).commit();
	}

	/** Whether the care service ("tiexinfuwu") is switched on in the preferences. */
	public static boolean isCareServiceEnabled() {
		return getSharedPreferences().getBoolean("careService", false);
	}

	/** Whether the plugin switch stored under PluginSwitch.plugOnOffKey is on. */
	public static boolean isPluginOn() {
		return getSharedPreferences().getInt(PluginSwitch.plugOnOffKey, PluginSwitch.stateOff) == PluginSwitch.stateOn;
	}

	/** The phone's device id, or null when the device has none or it may not be read. */
	public static String getDeviceId() {
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Hands the Wi-Fi MAC address to the callback: at once when it is known, else from a thread
	 * that switches Wi-Fi on for the time it takes to read it (null when that fails).
	 */
	public static void requestUuid(final Callbacks.UuidCallback callback) {
		WifiManager wifiManager = null;
		String mac = null;
		try {
			wifiManager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			mac = wifiManager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			wifiManager = null;
		}
		if (!TextUtils.isEmpty(mac) || wifiManager == null) {
			callback.onUuid(mac);
			return;
		}
		new WifiMacFetcher(wifiManager, new Object(), new MacCallback() {
			@Override
			public void onMacAddress(String mac) {
				callback.onUuid(mac);
			}
		}).start();
	}

	/** Opens the link with the app that shows it. */
	public static void handleUri(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			MyApplication.getInstance().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
