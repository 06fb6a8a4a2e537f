/*
 * Sums item quantities from a cart JSON reply: parseCartCount finds data.cart and adds countGroup
 * over its loc and notloc groups, and countGroup walks each vendor and its sorted items.
 */
package com.jd.vehicelmanager.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the cart reply (cartOperate).
 */
public class CartUtils {

	/**
	 * Number of goods in the cart: the "num" of every item of data.cart.loc and data.cart.notloc
	 * (sortedCartVO.venderShopCartList[].sortedList[]). 0 when the reply has no cart.
	 */
	public static int parseCartCount(String response) {
		int count = 0;
		try {
			// Malformed JSON throws here and is logged, and the method then returns the count so
			// far, which is 0.
			JSONObject data = new JSONObject(response).optJSONObject("data");
			JSONObject cart = data == null ? null : data.optJSONObject("cart");
			if (cart == null) {
				return 0;
			}
			count += countGroup(cart.optJSONObject("loc"));
			count += countGroup(cart.optJSONObject("notloc"));
		} catch (Exception e) {
			Logger.error("CartUtils", "parseCartCount: " + e);
		}
		return count;
	}

	private static int countGroup(JSONObject group) {
		if (group == null) {
			return 0;
		}
		JSONObject sorted = group.optJSONObject("sortedCartVO");
		JSONArray venders = sorted == null ? null : sorted.optJSONArray("venderShopCartList");
		if (venders == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < venders.length(); i++) {
			JSONObject vender = venders.optJSONObject(i);
			JSONArray items = vender == null ? null : vender.optJSONArray("sortedList");
			// Vendors without a sortedList, and entries that are not objects, are skipped rather
			// than failing the count.
			if (items == null) {
				continue;
			}
			for (int j = 0; j < items.length(); j++) {
				JSONObject item = items.optJSONObject(j);
				if (item != null) {
					// A missing or non-numeric num counts as 0; two items with num 2 and 3, for
					// example, give 5.
					count += item.optInt("num", 0);
				}
			}
		}
		return count;
	}
}
