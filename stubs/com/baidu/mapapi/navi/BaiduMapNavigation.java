package com.baidu.mapapi.navi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu Map SDK (not served by any registry): navigation runs in the Baidu Map app, which is not available here, so every request is
 * answered the way the SDK answers when the app is missing or too old: with
 * {@link BaiduMapAppNotSupportNaviException}. Callers then offer to install the app.
 */
public class BaiduMapNavigation {

	private BaiduMapNavigation() {
	}

	public static void openBaiduMapNavi(NaviParaOption para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		if (para == null || context == null) {
			throw new IllegalArgumentException("para or context can not be null");
		}
		Log.i("BaiduMapNavigation", "navigation not available: " + para.startPoint + " -> " + para.endPoint);
		throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed or not supported");
	}
}
