/*
 * Parses one JSON object into a category name and two optional lists, brand items and service
 * items, held by the nested classes. The JSON constructor reads with org.json's opt methods, so a
 * missing key yields an empty string rather than an exception. A missing or non-array "subCats" or
 * "sub_cat_type" leaves that list null rather than empty. Array elements that are not objects are
 * skipped, so a list can be shorter than its JSON array.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A service category of a store (shop query 21): its name, its brands (subCats) and its
 * services (sub_cat_type), read from one element of the response's data array.
 */
public class CategoryGroup2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catTypeName;
	private List<CategoryItem> subCats;
	private List<SubCategory> subCatTypes;

	public CategoryGroup2() {
	}

	public CategoryGroup2(JSONObject json) {
		catTypeName = json.optString("cat_type_name");
		JSONArray cats = json.optJSONArray("subCats");
		// A null list means the key was absent or not an array, while an empty list means an empty
		// array, so callers must check for null before iterating.
		if (cats != null) {
			subCats = new ArrayList<CategoryItem>();
			for (int i = 0; i < cats.length(); i++) {
				JSONObject cat = cats.optJSONObject(i);
				if (cat != null) {
					// CategoryItem is a non-static inner class, so each item holds a reference to
					// this CategoryGroup2 and serializes it along with the item.
					CategoryItem item = new CategoryItem();
					item.setName(cat.optString("name"));
					// Assigned directly because CategoryItem has no setter for jdCatId; the
					// enclosing class can reach its private fields.
					item.jdCatId = cat.optString("jd_catid");
					subCats.add(item);
				}
			}
		}
		JSONArray services = json.optJSONArray("sub_cat_type");
		if (services != null) {
			subCatTypes = new ArrayList<SubCategory>();
			for (int i = 0; i < services.length(); i++) {
				JSONObject service = services.optJSONObject(i);
				if (service != null) {
					SubCategory sub = new SubCategory();
					sub.catId = service.optString("catId");
					sub.itemName = service.optString("itemName");
					sub.icon = service.optString("icon");
					sub.skuId = service.optString("skuId");
					// The short JSON key "p" is stored under priceCode exactly as received.
					sub.priceCode = service.optString("p");
					subCatTypes.add(sub);
				}
			}
		}
	}

	public String getCatTypeName() {
		return catTypeName;
	}

	public List<CategoryItem> getSubCats() {
		return subCats;
	}

	public List<SubCategory> getSubCatTypes() {
		return subCatTypes;
	}

	/** A brand of the category. */
	public class CategoryItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String jdCatId;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getJdCatId() {
			return jdCatId;
		}
	}

	/** A service of the category. */
	public class SubCategory implements Serializable {

		private static final long serialVersionUID = 1L;

		private String catId;
		private String itemName;
		private String icon;
		private String skuId;
		private String priceCode;

		public String getCatId() {
			return catId;
		}

		public String getItemName() {
			return itemName;
		}

		public String getIcon() {
			return icon;
		}

		public String getSkuId() {
			return skuId;
		}

		public String getPriceCode() {
			return priceCode;
		}
	}
}
