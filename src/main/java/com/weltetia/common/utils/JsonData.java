package com.weltetia.common.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of a server reply. getDouble, getInt, getLong and the like of JSONObject keep
 * throwing for a missing or mistyped key; the *Value methods give 0 / false / "" instead, and
 * getString, getInteger, the *OrNull, read*, opt* and get(Json)Data/Array methods give null.
 */
public class JsonData extends JSONObject {

	public JsonData() {
		super();
	}

	public JsonData(JSONObject json) {
		super();
		if (json != null) {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					put(key, json.opt(key));
				} catch (JSONException e) {
					// a key taken from a JSONObject is never null
				}
			}
		}
	}

	/** Wraps an object value; null when it isn't one. */
	static JsonData of(Object value) {
		if (value instanceof JsonData) {
			return (JsonData) value;
		}
		return value instanceof JSONObject ? new JsonData((JSONObject) value) : null;
	}

	private boolean has(String key, boolean nonNull) {
		return key != null && has(key) && !(nonNull && isNull(key));
	}

	public String getStringValue(String key) {
		return has(key, true) ? optString(key) : "";
	}

	public String getStringOrNull(String key) {
		return has(key, true) ? optString(key) : null;
	}

	/** Unlike JSONObject's, gives null for a missing or null value instead of throwing. */
	@Override
	public String getString(String key) {
		return getStringOrNull(key);
	}

	public String readString(String key) {
		return getStringOrNull(key);
	}

	public int getIntegerValue(String key) {
		return optInt(key);
	}

	public Integer getIntegerOrNull(String key) {
		if (!has(key, true)) {
			return null;
		}
		try {
			return Integer.valueOf(getInt(key));
		} catch (JSONException e) {
			return null;
		}
	}

	public Integer readInteger(String key) {
		return getIntegerOrNull(key);
	}

	public Integer getInteger(String key) {
		return getIntegerOrNull(key);
	}

	public long getLongValue(String key) {
		return optLong(key);
	}

	public Long getLongOrNull(String key) {
		if (!has(key, true)) {
			return null;
		}
		try {
			return Long.valueOf(getLong(key));
		} catch (JSONException e) {
			return null;
		}
	}

	public Double getDoubleOrNull(String key) {
		if (!has(key, true)) {
			return null;
		}
		try {
			return Double.valueOf(getDouble(key));
		} catch (JSONException e) {
			return null;
		}
	}

	public boolean getBooleanValue(String key) {
		return optBoolean(key);
	}

	public Boolean getBooleanOrNull(String key) {
		if (!has(key, true)) {
			return null;
		}
		try {
			return Boolean.valueOf(getBoolean(key));
		} catch (JSONException e) {
			return null;
		}
	}

	public Boolean readBoolean(String key) {
		return getBooleanOrNull(key);
	}

	public JsonData getJsonData(String key) {
		return key == null ? null : of(opt(key));
	}

	public JsonData getJsonDataOrNull(String key) {
		return getJsonData(key);
	}

	public JsonData readJsonData(String key) {
		return getJsonData(key);
	}

	public JsonData getObject(String key) {
		return getJsonData(key);
	}

	public JsonData optObject(String key) {
		return getJsonData(key);
	}

	public JsonArray getJsonArray(String key) {
		return key == null ? null : JsonArray.of(opt(key));
	}

	public JsonArray getJsonArrayValue(String key) {
		return getJsonArray(key);
	}

	public JsonArray readJsonArray(String key) {
		return getJsonArray(key);
	}

	public JsonArray getArray(String key) {
		return getJsonArray(key);
	}

	public JsonArray optArray(String key) {
		return getJsonArray(key);
	}
}
