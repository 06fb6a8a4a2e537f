package com.jd.vehicelmanager.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Small helpers: the device's IP address and price text.
 */
public class AppUtils {

	/** First non-loopback IPv4 address of the device, or "" when it has none. */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger.error("AppUtils", "getLocalIpAddress: " + e);
		}
		return "";
	}

	/** Price with two decimals ("19.9" -> "19.90"); text that is no number comes back as it is. */
	public static String formatPrice(String price) {
		if (price == null) {
			return "0.00";
		}
		try {
			return formatPrice(Double.parseDouble(price.trim()));
		} catch (NumberFormatException e) {
			return price;
		}
	}

	public static String formatPrice(double price) {
		return new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(price);
	}
}
