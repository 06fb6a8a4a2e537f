/*
 * Holds a SKU id and size pair read from JSON, and parseList turns an array of such objects into a
 * list of items. Getters return an empty string in place of a null or empty field.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

public class SizeItem implements Serializable {

	private static final long serialVersionUID = 5496553802650926805L;

	private String skuId;
	private String size;

	public String getSkuId() {
		return TextUtils.isEmpty(skuId) ? "" : skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getSize() {
		return TextUtils.isEmpty(size) ? "" : size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public SizeItem() {

	}

	/**
	 * Only type 3 reads the skuId and size keys; any other type leaves both fields null, which the
	 * getters then report as empty strings.
	 */
	private SizeItem(final JsonData jsonData, final int type) {
		switch (type) {
			case 3:{
				this.setSkuId(jsonData.getStringValue("skuId"));
				this.setSize(jsonData.getStringValue("size"));
				break;
			}
		}
	}

	public static ArrayList<SizeItem> parseList(JsonArray jsonArr, int type) {
		ArrayList<SizeItem> itemList = null;
		if (null == jsonArr) {
			return itemList;
		} else {
			itemList = new ArrayList<SizeItem>();
		}

		// A JSONException stops the loop and returns the items built so far; a null array returns
		// null rather than an empty list.
		try {
			for (int i = 0, len = jsonArr.length(); i < len; i++) {
				itemList.add(new SizeItem(jsonArr.getJsonData(i), type));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemList;
	}
}
