package com.jd.vehicelmanager.util;

import java.util.regex.Pattern;

/**
 * Checks of what users type: phone numbers, ID card numbers and bank card fields.
 */
public class PhoneValidator {

	/** Mainland mobile number: 11 digits starting with 13..19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** Landline with optional area code and extension: 010-12345678, 0571-1234567-12. */
	private static final Pattern LANDLINE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** Card validity as MMYY. */
	private static final Pattern VALIDITY = Pattern.compile("^(0[1-9]|1[0-2])\\d{2}$");
	/** Card security code (CVV2): three digits. */
	private static final Pattern SECURITY_CODE = Pattern.compile("^\\d{3}$");
	private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
	private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");

	private static boolean matches(Pattern pattern, String s) {
		return s != null && pattern.matcher(s.trim()).matches();
	}

	public static boolean isMobileNumber(String s) {
		return matches(MOBILE, s);
	}

	public static boolean isValidPhone(String s) {
		return isMobileNumber(s);
	}

	public static boolean isPhoneNumber(String s) {
		return isMobileNumber(s);
	}

	/** A way to reach the user: mobile, landline or e-mail address. */
	public static boolean isValid(String s) {
		return isMobileNumber(s) || matches(LANDLINE, s) || matches(EMAIL, s);
	}

	public static boolean isValidValidityNum(String s) {
		return matches(VALIDITY, s);
	}

	public static boolean isValidSecurityCode(String s) {
		return matches(SECURITY_CODE, s);
	}

	/** Resident ID number: 15 digits, or 18 characters whose last one is the ISO 7064 check. */
	public static boolean isValidIdentityNo(String s) {
		if (matches(ID_15, s)) {
			return true;
		}
		if (!matches(ID_18, s)) {
			return false;
		}
		String id = s.trim().toUpperCase();
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		char[] checks = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return checks[sum % 11] == id.charAt(17);
	}
}
