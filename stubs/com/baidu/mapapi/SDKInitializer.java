package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK's initializer (not served by any registry). The stand-in map
 * needs no key check and no native library; initialize only keeps the application context.
 * The broadcast actions are the SDK's own strings.
 */
public class SDKInitializer {

	public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
	public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

	private static Context context;

	private SDKInitializer() {
	}

	public static void initialize(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	public static Context getContext() {
		return context;
	}
}
