package com.jd.vehicelmanager.util;

/**
 * Whether text is a number.
 */
public class NumberChecker {

	/** True for a non-empty run of decimal digits. */
	public static boolean isNumeric(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
