package com.jd.vehicelmanager.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Request parameters and the install's UUID (same values as {@link DeviceUtil}).
 */
public class CommonUtil {

	public static RequestParams createRequestParams(Context context) {
		return DeviceUtil.createRequestParams(context);
	}

	public static String getUuid(Context context) {
		return DeviceUtil.getUuid(context);
	}
}
