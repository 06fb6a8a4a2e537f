package com.weltetia.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON array of a server reply whose object entries are read as JsonData. getJsonData throws for
 * a missing or mistyped entry; readJsonData, optJsonData and getJsonArray give null.
 */
public class JsonArray extends JSONArray {

	public JsonArray() {
		super();
	}

	public JsonArray(JSONArray array) {
		super();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				put(array.opt(i));
			}
		}
	}

	/** Wraps an array value; null when it isn't one. */
	static JsonArray of(Object value) {
		if (value instanceof JsonArray) {
			return (JsonArray) value;
		}
		return value instanceof JSONArray ? new JsonArray((JSONArray) value) : null;
	}

	public JsonData getJsonData(int index) throws JSONException {
		return new JsonData(getJSONObject(index));
	}

	public JsonData readJsonData(int index) {
		return JsonData.of(opt(index));
	}

	public JsonData optJsonData(int index) {
		return readJsonData(index);
	}

	public JSONObject getJsonObject(int index) throws JSONException {
		return getJSONObject(index);
	}

	/** The array at the index; null when the entry is missing or no array. */
	public JsonArray getJsonArray(int index) {
		return of(opt(index));
	}
}
