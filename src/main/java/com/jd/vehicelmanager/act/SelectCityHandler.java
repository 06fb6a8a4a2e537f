/*
 * Applies the outcome of the city load to SelectCityActivity. Every message hides the loading
 * view. Code 1 shows the side bar and hands cityGroups to the adapter; code 2 shows the failure
 * layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 城市获取数据
 * 
 */
class SelectCityHandler extends Handler {

	private final SelectCityActivity activity;

	SelectCityHandler(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingView.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:// 成功
			activity.sideBar.setVisibility(View.VISIBLE);
			activity.failureLayout.setVisibility(View.GONE);
			// With no adapter yet, only the views change.
			if (activity.cityAdapter != null) {
				activity.cityAdapter.setProvinces(activity.cityGroups);
			}
			break;
		case 2:// 失败
			activity.failureLayout.setVisibility(View.VISIBLE);
			break;
		}

	}
}
