/*
 * Runnable that rebuilds SearchActivity's suggestions; SearchTextWatcher posts it to the content
 * view so the refresh runs later.
 */
package com.jd.vehicelmanager.act;

/**
 * 刷新搜索提示内容
 * 
 */
class SearchRefreshTask implements Runnable {
	private final SearchTextWatcher owner;

	SearchRefreshTask(SearchTextWatcher textWatcher) {
		this.owner = textWatcher;
	}

	public void run() {
		owner.activity.refreshSuggestions();
	}
}
