/*
 * Closes the search screen by finishing SearchActivity when its close control is clicked.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

/**
 * 关闭搜索界面
 * 
 */
class SearchCloseClickListener implements View.OnClickListener {

	private final SearchActivity activity;

	SearchCloseClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
