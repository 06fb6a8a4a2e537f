package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Map SDK route search (not served by any registry): the outcome of a search; {@link #error} says whether it found anything.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, ST_EN_TOO_NEAR,
		KEY_ERROR, NETWORK_ERROR, NETWORK_TIME_OUT, PERMISSION_UNFINISHED
	}

	public ERRORNO error;

	public SearchResult() {
	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
