package com.weltetia.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters collected for a link, in the order they were put.
 */
public class ParamStore {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}
}
