/*
 * Holds a SKU id and color pair read from JSON, and parseList turns an array of such objects into
 * a list of items. Getters return an empty string in place of a null or empty field.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

public class ColorItem implements Serializable {


	private static final long serialVersionUID = -1810442797591816788L;

	private String skuId;

	private String color;

	public String getSkuId() {
		return TextUtils.isEmpty(skuId) ? "" : skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getColor() {
		return TextUtils.isEmpty(color) ? "" : color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public ColorItem() {

	}

	/**
	 * Only type 3 reads the skuId and color keys; any other type leaves both fields null, which
	 * the getters then report as empty strings.
	 */
	private ColorItem(final JsonData jsonData, final int type) {
		switch (type) {
			case 3:{
				this.setSkuId(jsonData.getStringValue("skuId"));
				this.setColor(jsonData.getStringValue("color"));
				break;
			}
		}
	}

	public static ArrayList<ColorItem> parseList(JsonArray jsonArr, int type) {
		ArrayList<ColorItem> itemList = null;
		if (null == jsonArr) {
			return itemList;
		} else {
			itemList = new ArrayList<ColorItem>();
		}

		// A JSONException stops the loop and returns the items built so far; a null array returns
		// null rather than an empty list.
		try {
			for (int i = 0, len = jsonArr.length(); i < len; i++) {
				itemList.add(new ColorItem(jsonArr.getJsonData(i), type));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}
}
