package com.weltetia.common.model;

import java.util.HashMap;

/**
 * A keyword of the search history, as a row of the suggestion list: the map holds the keyword under
 * {@link #KEY_KEYWORD} for the list adapter to show.
 */
public class KeywordItem extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public static final String KEY_KEYWORD = "keyword";

	public KeywordItem(String keyword) {
		put(KEY_KEYWORD, keyword);
	}

	public String getKeyword() {
		return (String) get(KEY_KEYWORD);
	}

	/** A keyword searched before is searched again as it is: never a step to more detailed tips. */
	public boolean isDetailMode() {
		return false;
	}
}
