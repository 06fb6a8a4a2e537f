package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tencent XG push client (not served by any registry). There is no push
 * service here: registerPush only records that the app asked to register, for which package.
 */
public class XGPushManager {

	private static String registeredPackage;

	private XGPushManager() {
	}

	public static void registerPush(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		registeredPackage = context.getPackageName();
		Log.i("XGPushManager", "registerPush " + registeredPackage + " (no push service)");
	}

	/** The package that asked to register, or null (stand-in only). */
	public static String getRegisteredPackage() {
		return registeredPackage;
	}
}
