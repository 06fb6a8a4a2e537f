package com.jd.vehicelmanager.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Pinyin keys of maintenance item names ("车灯" -> "chedeng"); the icon of an item is looked up
 * by it. Characters without a reading here are kept as they are.
 */
public class IconKeys {

	/** Readings of the characters the maintenance item names use. */
	private static final Map<Character, String> PINYIN = new HashMap<Character, String>();

	static {
		String[][] readings = { { "车", "che" }, { "灯", "deng" }, { "火", "huo" }, { "花", "hua" },
				{ "塞", "sai" }, { "机", "ji" }, { "油", "you" }, { "滤", "lv" }, { "空", "kong" },
				{ "气", "qi" }, { "调", "diao" }, { "燃", "ran" }, { "汽", "qi" }, { "添", "tian" },
				{ "加", "jia" }, { "剂", "ji" }, { "雨", "yu" }, { "刷", "shua" } };
		for (String[] r : readings) {
			PINYIN.put(Character.valueOf(r[0].charAt(0)), r[1]);
		}
	}

	public static String toIconKey(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isWhitespace(c)) {
				continue;
			}
			String reading = PINYIN.get(Character.valueOf(c));
			sb.append(reading != null ? reading : String.valueOf(Character.toLowerCase(c)));
		}
		return sb.toString();
	}
}
