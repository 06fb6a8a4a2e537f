package com.weltetia.cloud.jdpush.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.weltetia.cloud.jdpush.constants.PushConstants;

import java.util.List;
import java.util.UUID;

/**
 * What the push client knows about its host app: the app id from the manifest meta-data JD_PUSH_APPID, the package
 * its broadcasts go to (the client runs inside the host app, so its service, receivers and the app share one package),
 * network state and running services.
 */
public class AppInfo {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** The package of the push service, of the SDK receiver and of the app: the host app's own. */
	public static String getServicePackageName(Context context) {
		return getPackageName(context);
	}

	public static String getAppPackageName(Context context) {
		return getPackageName(context);
	}

	public static String getBroadcastPackage(Context context) {
		return getPackageName(context);
	}

	public static String getBroadcastTarget(Context context) {
		return getPackageName(context);
	}

	public static String getTargetPackageName(Context context) {
		return getPackageName(context);
	}

	/** The app's meta-data value under the key, or null. */
	public static Object getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			return meta == null ? null : meta.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Object getConfigValue(Context context, String key) {
		return getMetaData(context, key);
	}

	/** The push app id (JD_PUSH_APPID), "" when the manifest has none. */
	public static String getAppId(Context context) {
		Object id = getConfigValue(context, PushConstants.PrefKeys.appIdKey);
		return id == null ? "" : id.toString();
	}

	/** The app id as sent in the "aid" of each request. */
	public static String getAid(Context context) {
		return getAppId(context);
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isServiceRunning(Context context, Class<?> service) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> running = am.getRunningServices(Integer.MAX_VALUE);
		if (running != null) {
			for (ActivityManager.RunningServiceInfo info : running) {
				if (service.getName().equals(info.service.getClassName())
						&& context.getPackageName().equals(info.service.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String generateRequestId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static boolean isConsoleLogEnabled(Context context) {
		return FileLogger.consoleLogEnabled;
	}

	public static boolean isFileLogEnabled(Context context) {
		return context != null && FileLogger.fileLogEnabled;
	}
}
