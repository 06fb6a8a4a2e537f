/*
 * Serializable paging state for a search: the current page, cached and refresh flags, a city and
 * an ordered keyword list.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchParams implements Serializable {

	private static final long serialVersionUID = 1L;

	private int page;
	private boolean cached;
	private boolean refresh;
	private String city;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	/**
	 * city can be set but no getter exposes it.
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Created empty with the object, so getKeywords returns an empty list rather than null before
	 * any addKeyword call.
	 */
	private List<String> keywords = new ArrayList<String>();

	/**
	 * Returns the live list; duplicate keywords are kept, and addKeyword appends them in call
	 * order.
	 */
	public List<String> getKeywords() {
		return keywords;
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}
}
