package com.weltetia.common.model;

import java.util.ArrayList;
import java.util.List;

import com.weltetia.common.utils.JsonArray;

/**
 * Reads a JSON array of texts.
 */
public class StringListParser {

	/** The array's entries as strings, null entries skipped; null for a null array. */
	public static List<String> parse(JsonArray array) {
		if (array == null) {
			return null;
		}
		List<String> list = new ArrayList<String>(array.length());
		for (int i = 0; i < array.length(); i++) {
			if (!array.isNull(i)) {
				list.add(array.optString(i));
			}
		}
		return list;
	}
}
