/*
 * Turns a tapped suggestion row into a call to SearchActivity.selectItem. The keyword and detail
 * flag come from either a TipItem or a KeywordItem, and the call also marks which kind it was.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.weltetia.common.model.KeywordItem;
import com.weltetia.common.model.TipItem;

/**
 * 点击某项提示
 * 
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

	private final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Object obj = ((Adapter) parent.getAdapter()).getItem(pos);
		boolean nextStep = false;
		boolean isTipItem = false;
		// Defaults apply when the row holds neither type: an empty keyword, not a tip, and no next
		// step.
		String keyword = "";

		if (obj instanceof TipItem) {
			TipItem item = (TipItem) obj;
			keyword = item.getName();
			nextStep = item.isDetailMode();
			isTipItem = true;
		} else if (obj instanceof KeywordItem) {
			KeywordItem item = (KeywordItem) obj;
			keyword = item.getKeyword();
			nextStep = item.isDetailMode();
		}
		activity.selectItem(keyword, isTipItem, nextStep);

	}
}
