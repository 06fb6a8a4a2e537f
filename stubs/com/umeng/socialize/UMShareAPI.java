package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.c.c;

/**
 * Stand-in for the Umeng social share SDK 6.x (not served by any registry; the short names are the obfuscated ones the app calls): tells whether the app behind a share platform is installed, by asking the package manager.
 */
public class UMShareAPI {

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public boolean isInstall(Activity activity, c platform) {
		if (activity == null || platform == null) {
			return false;
		}
		try {
			activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
