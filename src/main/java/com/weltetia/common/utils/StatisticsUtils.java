package com.weltetia.common.utils;

import android.content.Context;
import android.util.Log;

/**
 * Usage events of the common library, logged while the "statistics" preference is on: callers
 * check isEnabled before onEvent.
 */
public class StatisticsUtils {

	public static boolean isEnabled() {
		return CommonHelper.getSharedPreferences().getBoolean("statistics", false);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i("StatisticsUtils", eventId + ": " + label);
	}
}
