package com.jd.vehicelmanager.config;

/**
 * Flags of the settings screen.
 */
public class AppConfig {

	/** The user asked for the update check himself (settings). */
	public static boolean isManualCheckUpdate = false;
}
