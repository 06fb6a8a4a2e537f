package com.jd.vehicelmanager.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.loopj.android.http.RequestParams;

/**
 * Device and app facts, and the common parameters every gateway request carries.
 */
public class DeviceUtil {

	/** Screen size in pixels and density, filled by {@link #initScreenMetrics(Activity)}. */
	public static int screenWidth;
	public static int screenHeight;
	public static float density = 1.0f;

	public static void initScreenMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	public static int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static String getBrand() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getAppVersionName(Context context) {
		return getVersionName(context);
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static int getAppVersionCode(Context context) {
		return getVersionCode(context);
	}

	/**
	 * The install's UUID, kept in the prefs "UUIDINFO" under "UUID_CURRENT" (WelcomeActivity
	 * creates it there too); made and stored here when missing.
	 */
	public static String getUuid(Context context) {
		PreferencesHelper prefs = new PreferencesHelper(context, "UUIDINFO");
		String uuid = prefs.getString("UUID_CURRENT", "");
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			prefs.putString("UUID_CURRENT", uuid);
		}
		return uuid;
	}

	/** The device id (ANDROID_ID), or the install's UUID when the device gives none. */
	public static String getDeviceUniqueId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			id = null;
		}
		return TextUtils.isEmpty(id) ? getUuid(context) : id;
	}

	public static String getNetworkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/** "wifi", "mobile" (or another connection type name), or "none". */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		String type = info.getTypeName();
		return type == null ? "none" : type.toLowerCase();
	}

	/**
	 * Puts the common device parameters that params does not have yet (the set WelcomeActivity
	 * uploads as clientInfo).
	 */
	static void putCommonParams(Context context, RequestParams params) {
		putIfAbsent(params, "uuid", getUuid(context));
		putIfAbsent(params, "clientVersion", getVersionName(context));
		putIfAbsent(params, "client", "android");
		putIfAbsent(params, "d_brand", getBrand());
		putIfAbsent(params, "d_model", getModel());
		putIfAbsent(params, "osVersion", getOsVersion());
		putIfAbsent(params, "screen", screenHeight + "*" + screenWidth);
		putIfAbsent(params, "networkType", getNetworkType(context));
		putIfAbsent(params, "networkOperator", getNetworkOperator(context));
	}

	private static void putIfAbsent(RequestParams params, String key, String value) {
		if (!RequestHelper.hasParam(params, key)) {
			params.put(key, value == null ? "" : value);
		}
	}

	/** New request parameters holding the common device parameters. */
	public static RequestParams buildCommonParams(Context context) {
		RequestParams params = new RequestParams();
		putCommonParams(context, params);
		return params;
	}

	public static RequestParams createRequestParams(Context context) {
		return buildCommonParams(context);
	}

	/**
	 * Query string for gateways that take the call in the URL:
	 * functionId, body, uuid, client, clientVersion and sign (MD5 over them).
	 */
	public static String buildSign(Context context, String body, String functionId) {
		String uuid = getUuid(context);
		String version = getVersionName(context);
		String sign = Md5Util.toMd5Hex((functionId + body + uuid + "android" + version).getBytes());
		return "functionId=" + encode(functionId) + "&body=" + encode(body) + "&uuid=" + encode(uuid)
				+ "&client=android&clientVersion=" + encode(version) + "&sign=" + sign;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
