/*
 * Updates the keyword area of SearchDoorMaintainActivity from message codes. Code 1 builds a new
 * DoorMaintainAdapter over the activity's keywords and shows the grid; codes 2 and 3 hide it.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.DoorMaintainAdapter;

/**
 * 门店搜索handler
 * 
 */
class DoorMaintainHandler2 extends Handler {

	private final SearchDoorMaintainActivity activity;

	DoorMaintainHandler2(SearchDoorMaintainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 构造ListView
			activity.keywordContent.setVisibility(View.VISIBLE);
			// A fresh adapter is made for each message 1, so the grid shows the keywords list as
			// it is at that moment.
			activity.keywordAdapter = new DoorMaintainAdapter(
					activity.getApplicationContext(), activity.keywords);
			activity.keywordGrid.setAdapter(activity.keywordAdapter);
			break;
		case 2:
			activity.keywordContent.setVisibility(View.GONE);
			break;
		case 3:
			activity.keywordContent.setVisibility(View.GONE);
			break;
		}

	}

}
