package com.weltetia.common.model;

import java.util.ArrayList;

import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * A product (sku) with the number of pieces asked for, as the cart and the countdown sales list
 * it.
 */
public class CartSkuCount {

	private Long skuId;
	private Integer num;

	public CartSkuCount() {
	}

	/** Reads the sku id ("wareId", else "skuId") and the count ("num"). */
	public CartSkuCount(JsonData jsonData, Object[] extras, int type) {
		Long id = jsonData.getLongOrNull("wareId");
		setSkuId(id != null ? id : jsonData.getLongOrNull("skuId"));
		setNum(jsonData.getIntegerOrNull("num"));
	}

	/** The products of the array, entries that are no object skipped; null for a null array. */
	public static ArrayList<CartSkuCount> parseList(JsonArray jsonArray, int type) {
		if (jsonArray == null) {
			return null;
		}
		ArrayList<CartSkuCount> list = new ArrayList<CartSkuCount>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JsonData data = jsonArray.readJsonData(i);
			if (data != null) {
				list.add(new CartSkuCount(data, null, type));
			}
		}
		return list;
	}

	public Long getSkuId() {
		return skuId;
	}

	public void setSkuId(Long skuId) {
		this.skuId = skuId;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
