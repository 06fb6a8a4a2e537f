/*
 * Classifies the active connection into one of three codes so callers can treat carrier WAP access
 * differently. getNetworkType asks ConnectivityManager for the active network. Wi-Fi, any other
 * type, and no available network all give NET_OTHER. A mobile link is checked first against the
 * user field of the preferred APN row, then against the network's extra info.
 */
package com.weltetia.cloud.jdpush.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 网络类型辅助类
 * 
 */
public class ApnHelper {

	// 网络状况
	/**
	 * 3G wap
	 */
	public static final String WAP_3G = "3gwap";

	/**
	 * China Mobile wap
	 */
	public static final String CMWAP = "cmwap";

	/**
	 * China Telecom wap
	 */
	public static final String CTWAP = "ctwap";

	/**
	 * China Unicom wap
	 */
	public static final String UNIWAP = "uniwap";

	/**
	 * Mobile network type
	 */
	public static final int TYPE_MOBILE = 0;

	/**
	 * Wap network (cmwap, 3gwap, uniwap)
	 */
	public static final int NET_WAP = 4;

	/**
	 * China Telecom wap, ctwap
	 */
	public static final int NET_CTWAP = 5;

	/**
	 * WIFI or other
	 */
	public static final int NET_OTHER = 6;

	/**
	 * Preferred apn content uri
	 */
	public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	public static int getNetworkType(Context context) {
		int netWorkType = NET_OTHER;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// network is available
			if (null != networkInfo && networkInfo.isAvailable()) {
				switch (networkInfo.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					netWorkType = NET_OTHER;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					// 定义cursor类对象
					Cursor cursor = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
					if (cursor != null) {
						try {
							cursor.moveToFirst();
							// 获取用户设置的apn接入点
							String user = cursor.getString(cursor.getColumnIndex("user"));
							// ctwap check
							if (!TextUtils.isEmpty(user) && user.startsWith(CTWAP)) {
								netWorkType = NET_CTWAP;
								// A ctwap user name wins over the extra-info check: this break
								// leaves the switch at once, and the finally below still closes
								// the cursor.
								break;
							}
						} finally {
							cursor.close();
						}
					}
					// wap check via extra info
					String extraInfo = networkInfo.getExtraInfo();
					if (null != extraInfo) {
						// Matching ignores case but is otherwise exact, so "CMWAP" becomes "cmwap"
						// and gives NET_WAP; a ctwap value seen only here is not in this list and
						// stays NET_OTHER.
						extraInfo = extraInfo.toLowerCase();
						if (extraInfo.equals(CMWAP) || extraInfo.equals(WAP_3G) || extraInfo.equals(UNIWAP)) {
							netWorkType = NET_WAP;
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			// Any exception from the system service, the query or the cursor reads is printed and
			// swallowed, and the type set so far is returned.
			e.printStackTrace();
		}
		return netWorkType;
	}
}
