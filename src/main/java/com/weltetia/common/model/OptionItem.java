/*
 * Reads label and value pairs from JSON into serializable OptionItem objects, one at a time or as
 * a list through parseList.
 */
package com.weltetia.common.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 数据域
 */
public class OptionItem implements Serializable {

	private static final long serialVersionUID = 1654861964412250256L;

	public static final int TYPE_OPTION = 0x0;

	private String label;
	private String value;

	/**
	 * Only TYPE_OPTION reads the label and value keys; any other jsonType leaves both fields null.
	 */
	public OptionItem(final JsonData json, int jsonType) {
		switch (jsonType) {
		case TYPE_OPTION:
			setLabel(json.getStringValue("label"));
			setValue(json.getStringValue("value"));
			break;
		default:
			break;
		}
	}

	public static ArrayList<OptionItem> parseList(JsonArray jsonArray,
			int jsonType) {
		ArrayList<OptionItem> optionList = null;
		if (jsonArray != null) {
			// A JSONException is ignored, and the method returns the list built so far, or null if
			// nothing was added.
			try {
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					// The list is created lazily on the first element, so a null array and an
					// empty array both return null.
					if (optionList == null) {
						optionList = new ArrayList<OptionItem>();
					}
					optionList.add(new OptionItem(jsonArray.getJsonData(i), jsonType));
				}
			} catch (JSONException e) {
			}
		}

		return optionList;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
