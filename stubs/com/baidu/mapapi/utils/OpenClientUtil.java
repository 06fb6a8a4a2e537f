package com.baidu.mapapi.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): the Baidu Map app cannot be fetched here, so the request to get the latest app is only
 * logged.
 */
public class OpenClientUtil {

	private OpenClientUtil() {
	}

	public static void getLatestBaiduMapApp(Context context) {
		Log.i("OpenClientUtil", "Baidu Map app download not available");
	}
}
