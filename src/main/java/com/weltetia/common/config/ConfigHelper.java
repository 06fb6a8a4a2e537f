package com.weltetia.common.config;

import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import android.text.TextUtils;

import com.jd.vehicelmanager.config.AppConstants;
import com.weltetia.common.MyApplication;

/**
 * Settings of the common library ("host", "mHost", "cndHost", "partner", ...): read from the
 * asset config.properties when the app ships one; "host" defaults to the host[:port] of the
 * app's server setting.
 */
public class ConfigHelper {

	private static Properties properties;

	private static synchronized Properties load() {
		if (properties == null) {
			properties = new Properties();
			InputStream in = null;
			try {
				in = MyApplication.getInstance().getAssets().open("config.properties");
				properties.load(in);
			} catch (Exception e) {
				// no asset: only the defaults below
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
			if (TextUtils.isEmpty(properties.getProperty("host"))) {
				URI server = URI.create(AppConstants.SERVER_BASE_URL);
				String host = server.getHost();
				if (host != null) {
					properties.setProperty("host", server.getPort() > 0 ? host + ":" + server.getPort() : host);
				}
			}
		}
		return properties;
	}

	/** The setting, or null when it isn't set. */
	public static String get(String key) {
		return load().getProperty(key);
	}

	/** The setting, or def when it isn't set. */
	public static String get(String key, String def) {
		return load().getProperty(key, def);
	}

	public static String getValue(String key) {
		return get(key);
	}

	public static String getProperty(String key) {
		return get(key);
	}

	public static String getString(String key, String def) {
		return get(key, def);
	}
}
