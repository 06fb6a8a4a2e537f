/*
 * Converts a hexadecimal string into bytes, reading two characters per byte.
 */
package com.weltetia.common.utils;

public class HexStringUtil {

	public static byte[] hexToBytes(String hexString) {
		// The length is halved with rounding down, so "ABC" yields one byte, 0xAB, and the
		// trailing character is ignored.
		byte[] bytes = new byte[hexString.length() / 2];

		for (int i = 0, j = 0; j < bytes.length; j++) {
			// Character.digit()为获取指定进制的值(0,1,2...9,A,B,C,D,E,F)
			bytes[j] = (byte) ((Character.digit(hexString.charAt(i++), 16) << 4)
			| (Character.digit(hexString.charAt(i++), 16)));
		}
		return bytes;
	}

}
