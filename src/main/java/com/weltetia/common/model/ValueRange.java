/*
 * Holds a min and max pair read as strings from a JSON object, and turns an array of such objects
 * into a list.
 */
package com.weltetia.common.model;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

import java.util.ArrayList;
import java.util.List;

public class ValueRange {

	private String min;
	private String max;

	public ValueRange(JsonData json) {
		min = json.getString("min");
		max = json.getString("max");
	}

	public static List<ValueRange> parseRanges(JsonArray jsonArray) {

		// A null array gives null, but an empty array gives an empty list. Entries for which
		// readJsonData returns null are skipped.
		if(jsonArray == null)
			return null;
		
		List<ValueRange> list = new ArrayList<ValueRange>();
		JsonData jd;
		for (int i = 0; i < jsonArray.length(); i++) {
			jd = jsonArray.readJsonData(i);
			if (jd != null)
				list.add(new ValueRange(jd));
		}

		return list;
	}

	/**
	 * @return the min
	 */
	public String getMin() {
		// A null value reads as "". The value is returned as text and never parsed as a number.
		return min==null?"":min;
	}

	/**
	 * @param min the min to set
	 */
	public void setMin(String min) {
		this.min = min;
	}

	/**
	 * @return the max
	 */
	public String getMax() {
		return max==null?"":max;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(String max) {
		this.max = max;
	}

}
