package com.jd.vehicelmanager.util;

public class CryptoUtils {
	

	/**
	 * 直接异或的字符串加解密
	 */
	public static String xor(String source, String key) {
		char[] sourceArray = source.toCharArray();
		String s = "";
		int j = 0;
		for (char c : sourceArray) {
			s += "" + (char) (key.charAt(j) ^ c);
			j++;
			j %= key.length();
		}
		return s;
	}

	/**
	 * Encrypts with {@link #xor}; an empty key leaves the text as it is.
	 */
	public static String encrypt(String source, String key) {
		if (source == null || key == null || key.length() == 0) {
			return source;
		}
		return xor(source, key);
	}
}
