package com.weltetia.common.utils;

/**
 * Network facts the request engine picks timeouts and proxies by.
 */
public class NetworkUtils {

	/** Whether the last request that got through went over the HTTP proxy. */
	public static boolean useProxy = false;

	/** A proxy's host and port; either may be null when unknown. */
	public static class ProxyInfo {
		private final String host;
		private final Integer port;

		ProxyInfo(String host, Integer port) {
			this.host = host;
			this.port = port;
		}

		public String getHost() {
			return host;
		}

		public Integer getPort() {
			return port;
		}
	}

	/** The system's HTTP proxy (http.proxyHost / http.proxyPort). */
	public static ProxyInfo getProxyInfo() {
		String host = System.getProperty("http.proxyHost");
		Integer port = null;
		try {
			port = Integer.valueOf(System.getProperty("http.proxyPort"));
		} catch (NumberFormatException e) {
			port = null;
		}
		return new ProxyInfo(host == null || host.length() == 0 ? null : host, port);
	}

	/** See NetUtils.getNetworkType. */
	public static String getNetworkType() {
		return NetUtils.getNetworkType();
	}

	/** Wi-Fi, 3G or 4G. */
	public static boolean isHighSpeed() {
		String type = getNetworkType();
		return "wifi".equals(type) || "3g".equals(type) || "4g".equals(type);
	}
}
