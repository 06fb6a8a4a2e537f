/*
 * Updates ServiceIntroActivity after a load. Every message hides the loading layout; code 2 then
 * shows the failure layout and code 3 the empty layout, while other codes only hide loading.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 服务简介回调获取
 * 
 */
class ServiceIntroHandler extends Handler {
	private final ServiceIntroActivity activity;

	ServiceIntroHandler(ServiceIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.loadingLayout.setVisibility(View.GONE);
		switch (msg.what) {
		case 2:
			activity.failureLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 显示空view
			activity.noDataLayout.setVisibility(View.VISIBLE);
			break;
		}

	}

}
