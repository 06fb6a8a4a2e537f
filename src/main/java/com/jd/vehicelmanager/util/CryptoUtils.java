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
}
