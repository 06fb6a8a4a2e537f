/*
 * Handles a location-based URL request. It first adds the action name to the outgoing parameters.
 * When the response arrives, it reads a token and a URL, stores the token and the current location
 * in the shared parameter store, and builds the final URL from that store. It can then rewrite the
 * URL's host from the config before passing the URL to the callback to open. Failures go through
 * handleResult, which reaches the callback only when notification is enabled and the callback also
 * implements ResultCallback.
 */
package com.weltetia.common.utils;

import android.text.TextUtils;

import com.weltetia.common.config.ConfigHelper;
import com.weltetia.common.location.LocationManager2;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;
import org.apache.http.client.utils.URIUtils;
import org.json.JSONException;
import org.json.JSONObject;

class LbsUrlHandler implements Callbacks.RequestListener {
	private final boolean notifyEnabled;
	private final String actionName;
	private final ParamStore paramStore;
	private final CommonHelper.UriCallback callback;

	LbsUrlHandler(String actionName, boolean notifyEnabled, CommonHelper.UriCallback callback, ParamStore paramStore) {
		this.actionName = actionName;
		this.notifyEnabled = notifyEnabled;
		this.callback = callback;
		this.paramStore = paramStore;
	}

	@Override
	public void addActionParam(Callbacks.ParamSink sink) {
		sink.put("action", actionName);
	}

	@Override
	public void handleResult(Callbacks.LbsError error) {
		if (notifyEnabled && callback instanceof CommonHelper.ResultCallback) {
			((CommonHelper.ResultCallback) callback).onResult(error);
		}
	}

	@Override
	public void handleRequest(Callbacks.LbsResponse response) {
		JsonData data = response.getData();
		String tokenKey = data.getString("tokenKey");
		// A missing token or a missing URL ends the request with a null error, and nothing is
		// opened.
		if (tokenKey == null) {
			handleResult(null);
			return;
		}

		String url = data.getString("url");
		if (url == null) {
			handleResult(null);
			return;
		}

		paramStore.put("tokenKey", tokenKey);

		// The location block is built only when at least one coordinate is nonzero. Each field is
		// skipped when it is zero or null, and every value is stored as a string.
		if (LocationManager2.lat != 0 || LocationManager2.lng != 0) {
			JSONObject lbs = new JSONObject();
			try {
				if (LocationManager2.lat != 0) {
					lbs.put("lat", LocationManager2.lat + "");
				}

				if (LocationManager2.lng != 0) {
					lbs.put("lng", LocationManager2.lng + "");
				}

				if (LocationManager2.provinceId != 0) {
					lbs.put("provinceId", LocationManager2.provinceId + "");
				}

				if (LocationManager2.cityId != 0) {
					lbs.put("cityId", LocationManager2.cityId + "");
				}

				if (LocationManager2.districtId != 0) {
					lbs.put("districtId", LocationManager2.districtId + "");
				}

				if (LocationManager2.provinceName != null) {
					lbs.put("provinceName", LocationManager2.provinceName + "");
				}

				if (LocationManager2.cityName != null) {
					lbs.put("cityName", LocationManager2.cityName + "");
				}

				if (LocationManager2.districtName != null) {
					lbs.put("districtName", LocationManager2.districtName + "");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This is stored as a JSON string under "lbs" before the URL is built, so it goes into
			// the same store that buildUrl receives.
			paramStore.put("lbs", lbs.toString());
		}

		String finalUrl = Callbacks.buildUrl(url, paramStore);

		// Optional host override, given as host[:port]
		String host = ConfigHelper.get("mHost");

		// For example, "dev:8080" gives host dev and port 8080. A value of "dev" alone keeps port
		// 80, and an unparsable port such as "dev:x" also stays at 80.
		if (host != null && !TextUtils.isEmpty(host.trim())) {
			String[] hostParts = host.split(":");
			int port = 80;
			if (hostParts.length > 1) {
				host = hostParts[0];

				try {
					port = Integer.parseInt(hostParts[1]);
				} catch (NumberFormatException e) {
					// keep the default port
				}
			}

			try {
				// rewriteURI takes the scheme, host and port from the HttpHost and keeps the path
				// and query. If the built URL is not a valid URI, the unmodified URL is opened
				// instead.
				finalUrl = URIUtils.rewriteURI(new URI(finalUrl), new HttpHost(host, port)).toString();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}

		callback.openUri(finalUrl);
	}
}
