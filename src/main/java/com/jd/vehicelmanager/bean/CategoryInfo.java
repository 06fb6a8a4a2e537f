package com.jd.vehicelmanager.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An accessory category (query type 30) with its sub-categories, e.g. front and rear tyres.
 * Read from {"id", "name", "description", "children":[{"id", "name"}, ...]}.
 */
public class CategoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private CategoryInfo[] children;

	public CategoryInfo(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		description = json.optString("description");
		JSONArray array = json.optJSONArray("children");
		if (array != null) {
			children = new CategoryInfo[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject child = array.optJSONObject(i);
				children[i] = new CategoryInfo(child != null ? child : new JSONObject());
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** The sub-categories, or null when there are none. */
	public CategoryInfo[] getChildren() {
		return children;
	}

	/** Same as {@link #getChildren()}. */
	public CategoryInfo[] getCategories() {
		return children;
	}
}
