package com.jd.vehicelmanager.util;

import java.util.Comparator;

/**
 * Orders request parameter names alphabetically (as a signature over sorted parameters needs).
 */
public class StringComparator implements Comparator<String> {

	@Override
	public int compare(String a, String b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		return a.compareTo(b);
	}
}
