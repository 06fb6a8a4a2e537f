package com.jd.vehicelmanager.config;

import android.os.Environment;

/**
 * App-wide constants and flags.
 */
public class AppConstants {

	/**
	 * Base address of the app's server (scheme://host[:port], no trailing slash). Every way the app
	 * reaches a server takes its host from here; set it with -Dvm.server=... .
	 */
	public static String SERVER_BASE_URL = System.getProperty("vm.server", "http://127.0.0.1:8089");

	/** Folder on the external storage for downloads (update APK, start-up ad image, error logs). */
	public static final String APP_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/VehicelManager";

	/** The user started the update check (DownloadNewVersionService then says "up to date"). */
	public static boolean manualCheck = false;

	/** Same for UpdateChecker: say "up to date" when the server has nothing newer. */
	public static boolean pendingSync = false;
}
